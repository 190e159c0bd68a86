/*
 * Lists the gender options: onCreate finds the list view and calls getGenderList, which fetches
 * the options on a background thread, then on the UI thread either shows an error toast or sets a
 * ChangeGenderAdapter built from the result.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pr.meihui.adpter.ChangeGenderAdapter;
import com.pr.meihui.modle.GenderClass;
import com.pr.meihui.util.HttpFactory;

import java.util.ArrayList;
import java.util.List;

public class ChangeGenderActivity extends BaseActivity {
	private ListView genders;
	private List<GenderClass> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gender_activity);
		mContext = this;
		genders = (ListView) findViewById(R.id.genders);
		mList = new ArrayList<GenderClass>();
		getGenderList();
	}

	public void getGenderList() {
		
		new Thread(new Runnable(){
			 
			@Override
			public void run() {
				mList = HttpFactory.getInstance().getGenderList(mContext);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null result and an empty list give the same network-error toast; the
						// list gets an adapter only when there is at least one option.
						if (mList == null) {
							toastMsg(mContext, "网络错误，请重试");
						} else {
							if (mList.size() == 0) {
								toastMsg(mContext, "网络错误，请重试");
							} else {
								genders.setAdapter(new ChangeGenderAdapter(
										ChangeGenderActivity.this, mContext,
										mList));
							}
						}
					}
				});
			}
		}).start();
	}

	public void back(View view) {
		finish();
	}
}
