/*
 * Shows the term_activity layout with nothing to load, keeps this activity in the inherited
 * mContext field, and closes when back(View) finishes it.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.view.View;

/**
 * 服务条款
 */
public class TermActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_activity);
		mContext = this;
	}

	public void back(View view) {
		finish();
	}
}
