/*
 * Loads the list of genders from the server on a worker thread and shows it with GenderAdapter; a
 * failed or empty result shows the same network-error toast and leaves the list empty.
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
 * 选取性别------汇集你的美之“选择性别”
 */
public class RegGenderActivity extends BaseActivity {

	private List<GenderClass> mList;
	private ListView genders;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gender_activity);
		mContext = this;
		genders = (ListView) findViewById(R.id.genders);
		mList = new ArrayList<GenderClass>();
		getGenderList();
	}

	public void getGenderList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result replaces the empty list made in onCreate and may be null when the
				// request fails.
				mList = HttpFactory.getInstance().getGenderList(mContext);
				RegGenderActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mList == null) {
							toastMsg(mContext, "网络错误，请重试");
						} else if (mList.size() == 0) {
							toastMsg(mContext, "网络错误，请重试");
						} else {
							genders.setAdapter(new GenderAdapter(mContext, mList));
						}
					}
				});

			}
		}).start();

	}

}
