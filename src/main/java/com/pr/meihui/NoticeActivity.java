/*
 * Shows the notices already held in NoticeUtil.notices without any request. It hides the notice
 * badges on MainActivity and ActivityMine and records the check time through ZpzkUtil.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pr.meihui.adpter.NoticeAdapter;
import com.pr.meihui.modle.NoticeClass;
import com.pr.meihui.util.NoticeUtil;
import com.pr.meihui.util.ZpzkUtil;

import java.util.List;

public class NoticeActivity extends BaseActivity {
	private ListView notice_list;
	private NoticeAdapter mAdapter;
	private ProgressBar mProgressBar;
	private List<NoticeClass> notices;
	private LinearLayout nil_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity);
		mContext = this;
		// Both badges are static views of other activities, which must have been created before
		// this screen opens.
		MainActivity.notice_icon.setVisibility(View.GONE);
		ActivityMine.notice_icon.setVisibility(View.GONE);
		ZpzkUtil.setLastCheckNoticeTime(mContext);
		initView();
		initData();
	}

	public void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		notice_list = (ListView) findViewById(R.id.notices);
		nil_bg = (LinearLayout) findViewById(R.id.nil_bg);
	}

	public void initData() {
		// No loading happens here, so the progress bar is hidden at once. A null or empty list
		// shows nil_bg in place of the list.
		mProgressBar.setVisibility(View.GONE);
		notices = NoticeUtil.notices;
		if (notices == null) {
			nil_bg.setVisibility(View.VISIBLE);
		} else {
			if (notices.size() == 0) {
				nil_bg.setVisibility(View.VISIBLE);
			} else {
				nil_bg.setVisibility(View.GONE);
				mAdapter = new NoticeAdapter(this, mContext, notices);
				notice_list.setAdapter(mAdapter);
			}
		}
	}

	public void back(View v) {
		finish();
	}
}
