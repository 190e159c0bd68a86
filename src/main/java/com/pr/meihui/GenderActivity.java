/*
 * Shows the list of genders fetched from the server. onCreate starts getGenderList, which requests
 * the list on a worker thread and then, on the UI thread, hands it to GenderAdapter.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.widget.ListView;

import com.pr.meihui.adpter.GenderAdapter;
import com.pr.meihui.modle.GenderClass;
import com.pr.meihui.util.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/**
 *  获取性别
 */
public class GenderActivity extends BaseActivity {
	private ListView genders;
	private List<GenderClass> mList;// 性别列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gender_activity);
		mContext=this;
		genders = (ListView) findViewById(R.id.genders);
		mList = new ArrayList<GenderClass>();
		getGenderList();
	}

	/**
	 * 获取性别列表数据
	 */
	public void getGenderList() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// mList is replaced by the response; a null or empty result leaves the list
				// without an adapter and shows the same network error toast.
				mList = HttpFactory.getInstance().getGenderList(mContext);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mList == null) {
							toastMsg(mContext,"网络错误，请重试");
						} else if (mList.size() == 0) {
							toastMsg(mContext,"网络错误，请重试");
						} else {
							GenderAdapter adapter = new GenderAdapter(mContext,
									mList);
							genders.setAdapter(adapter);
						}
					}
				});
			}
		}).start();

	}

}
