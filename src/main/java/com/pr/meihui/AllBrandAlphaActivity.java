/*
 * Shows all brands grouped by initial letter. init() loads the groups on a worker thread. On the
 * UI thread, initMenu() fills the horizontal letter bar from the group names, and the grid starts
 * on the first group, matching the "A" preset in the header. Picking a letter swaps mBrandClasses
 * to that group and rebuilds the grid adapter. Tapping a brand opens ActivityBrand with the
 * brand's id and name as extras.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pr.meihui.adpter.EasyBrandAdapter;
import com.pr.meihui.adpter.SimpleSelectAdapter;
import com.pr.meihui.modle.BrandAlphaListClass;
import com.pr.meihui.modle.BrandListClass;
import com.pr.meihui.modle.EasyBrandClass;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllBrandAlphaActivity extends BaseActivity {

	HorizontalListView listView;

	GridView mGridView;

	TextView select;

	SimpleSelectAdapter mSimpleAdapter;

	EasyBrandAdapter mAdapter;

	List<EasyBrandClass> mBrandClasses = new ArrayList<EasyBrandClass>();

	/**
	 * One entry per letter group; index i matches position i in the letter bar because both come
	 * from the same list order.
	 */
	List<BrandListClass> mBrandListClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getApplicationContext(), "all_brands");
		setContentView(R.layout.all_brands_activity);
		mContext = this;
		listView = (HorizontalListView) findViewById(R.id.select_list);
		mGridView = (GridView) findViewById(R.id.all_grid);
		select = (TextView) findViewById(R.id.select);
		select.setText("A");
		init();
	}

	private void init() {
		mpDialog = DialogUtil.getProgressDialog(mContext, "正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				final BrandAlphaListClass brandAlphaList = HttpFactory.getInstance()
						.getBrandAlphaListClass(getApplicationContext());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mpDialog != null) {
							mpDialog.dismiss();
							mpDialog = null;
						}
						// A failed request and a response without a group list both give the same
						// lost-connection toast.
						if (brandAlphaList == null) {
							toastMsg(mContext, "与服务器失去连接，请稍后重试");
						} else {
							mBrandListClass = brandAlphaList.getList();
							if (mBrandListClass == null) {
								toastMsg(mContext, "与服务器失去连接，请稍后重试");
							} else {
								initMenu();
								// The first group is shown by default.
								mBrandClasses = mBrandListClass.get(0).getValue();
								rep();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Builds the adapter over the current mBrandClasses the first time; otherwise it only notifies
	 * the existing adapter of changes.
	 */
	private void rep() {
		if (mAdapter == null) {
			mAdapter = new EasyBrandAdapter(mContext, mBrandClasses, true);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle mBundle = new Bundle();
				if (mBrandClasses != null) {
					System.out.println(mBrandClasses.get(position).getId());
					mBundle.putString("brand_id", mBrandClasses.get(position).getId());
					mBundle.putString("name", mBrandClasses.get(position).getName());
					Intent mIntent = new Intent(AllBrandAlphaActivity.this, ActivityBrand.class);
					mIntent.putExtras(mBundle);
					startActivity(mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		});
	}

	List<String> selList;

	/**
	 * The bar lists the group names in list order, so a tapped position indexes both selList and
	 * mBrandListClass.
	 */
	private void initMenu() {
		selList = new ArrayList<String>();
		for (BrandListClass mClass : mBrandListClass) {
			selList.add(mClass.getName());
		}
		mSimpleAdapter = new SimpleSelectAdapter(getApplicationContext(), selList);
		listView.setAdapter(mSimpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select.setText(selList.get(position));
				// Marks the tapped letter as selected in the bar's adapter.
				mSimpleAdapter.modefyStatus(position);
				if (mBrandListClass != null) {
					// A null group, a null brand list or an empty brand list all give the same "no
					// brands" toast and leave the grid unchanged.
					if (mBrandListClass.get(position) == null) {
						toastMsg(mContext, "对不起，暂无相关品牌，请选择其他浏览");
					} else {
						if (mBrandListClass.get(position).getValue() == null) {
							toastMsg(mContext, "对不起，暂无相关品牌，请选择其他浏览");
						}else{
							if (mBrandListClass.get(position).getValue().size() == 0) {
								toastMsg(mContext, "对不起，暂无相关品牌，请选择其他浏览");
							}else{
								MobclickAgent.onEvent(getApplicationContext(), "select_brand");
								mBrandClasses = mBrandListClass.get(position).getValue();
								// Dropping the adapter makes rep() build a new one over the newly
								// assigned list rather than notifying the old adapter.
								mAdapter = null;
								rep();
							}
						}
					}
				}
			}
		});
	}
	
	public void to_back(View view){
		finish();
	}

}
