/*
 * Shows the user's saved collection entries in a list, opens an entry in WebViewActivity on tap
 * and deletes one after a confirmed long press. getCollections loads the list from HttpFactory on
 * a worker thread and hands it to repData on the UI thread. deleteCollection calls the server and,
 * when the returned flag is true, removes the entry from mList and reruns repData, so the empty
 * background appears once the last entry is gone.
 */
package com.pr.meihui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pr.meihui.adpter.CollectListAdapter;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.CollectClass;
import com.pr.meihui.util.HttpFactory;
import com.umeng.socialize.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionsActivity extends BaseActivity {
	ListView mListView;
	/**
	 * Shared with the adapter; getCollections replaces it with the server's result, and repData
	 * expects it to be non-null.
	 */
	List<CollectClass> mList = new ArrayList<CollectClass>();
	CollectListAdapter mAdapter;
	ImageView backgroud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_collections is MyBrandsActivity's layout, where mlist and sc_bg are other views.
		setContentView(R.layout.activity_collections_list);
		mContext = this;
		mListView = (ListView) findViewById(R.id.mlist);
		backgroud = (ImageView) findViewById(R.id.sc_bg);
		getCollections();
	}

	public void getCollections() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The whole list is replaced from the worker thread. A null result shows an error
				// toast and the background image; an empty result shows only the background.
				mList = HttpFactory.getInstance().getCollections(mContext);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mList == null) {
							toastMsg(mContext, "无法连接到服务器，请重试");
							backgroud.setVisibility(View.VISIBLE);
						} else if (mList.size() == 0) {
							backgroud.setVisibility(View.VISIBLE);
						} else {
							repData();
						}

					}
				});

			}
		}).start();
	}

	/**
	 * The adapter is built on the first non-empty load, and later calls only notify it. It
	 * therefore keeps showing the list object it was given, which deleteCollection edits in place.
	 */
	private void repData() {
		if (mList.size() == 0) {
			backgroud.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			if (mAdapter == null) {
				mAdapter = new CollectListAdapter(mContext, mList);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}

			// Both listeners are attached again on every call; the position they receive is the
			// row's current index in mList.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {
					openWebView(position);

				}
			});
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long rowId) {
					new AlertDialog.Builder(mContext)
							.setMessage("你真的要删除此收藏吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (mList == null) {
												ToastUtil.showToast(getParent(),
														"与服务器断开连接");
											} else {
												deleteCollection(
														mList.get(position),
														position);
											}

										}
									}).setNegativeButton("取消", null).create()
							.show();
					return true;
				}
			});
		}

	}

	/**
	 * Passes the entry's url and shop_id in a bundle to WebViewActivity.
	 */
	public void openWebView(int position) {
		if (mList == null) {
			ToastUtil.showToast(getParent(), "与服务器断开连接，请稍后再试");
		} else {
			CollectClass collectClass = mList.get(position);
			Intent intent = new Intent(mContext, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", collectClass.getUrl());
			bundle.putString("shop_id", collectClass.getShopId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * The entry's id is sent to the server, and position is used to remove the entry only after
	 * the server reports success; a false flag or a null answer leaves the list unchanged.
	 */
	public void deleteCollection(CollectClass mDeleteClass, final int position) {
		final int id = mDeleteClass.getId();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final BaseClass basemsg = HttpFactory.getInstance()
						.delCollection(mContext, id);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (basemsg == null) {
							ToastUtil.showToast(getParent(), "与服务器断开连接，删除失败");
						} else if (basemsg.getFlag()) {
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
									.show();
							mList.remove(position);
							repData();
						} else {
							Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

			}
		}).start();
	}

	public void back(View view) {
		this.finish();
	}
}
