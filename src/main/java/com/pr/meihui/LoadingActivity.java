/*
 * Runs first at app start. onCreate stores the device IMEI on a new MyApplication, then calls
 * init(), which saves the screen size, flags non-2G connections and calls req(). req() clears two
 * stored flags and then either routes by the stored registration status or shows a retry dialog
 * when offline. Every route starts the next screen and finishes this one. Retrying in the dialog
 * calls req() again.
 */
package com.pr.meihui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;

import cn.jpush.android.api.JPushInterface;

import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.MyApplication;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.LoginFactory;
import com.pr.meihui.util.UpdateManager;
import com.pr.meihui.util.ZPZKHttpHelper;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.fb.FeedbackAgent;

public class LoadingActivity extends BaseActivity {

	public LoadingActivity() {
	}

	AlertDialog.Builder alert;
	MyApplication mApp;
	UpdateManager mUpdateManager = null;

	/**
	 * Set by initView() from the "firstOpen" preferences, using a key suffixed with the current
	 * version name, and false when the key is absent.
	 */
	private boolean firstOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FeedbackAgent agent = new FeedbackAgent(getApplicationContext());
		agent.sync();
		setContentView(R.layout.activity_loading);

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = tm.getDeviceId();
		this.mApp = new MyApplication();
		this.mApp.setExit(false);
		this.mApp.setIMEI(imei);
		
		// Must be set before init(), because init, req and routeByRegisterStatus all pass mContext
		// to the AppSession, HttpFactory and ZpzkUtil helpers.
		mContext = this;
		init();
		
		ZpzkUtil.SetHomeChange(this.getApplicationContext(),false);

	}

	public void init() {
		AppSession.saveScreenWidth(mContext);
		AppSession.saveScreenHeight(mContext);

		// Any connection other than 2G sets LoginFactory.isNot2G to true. Nothing in this class
		// clears it again.
		if (!HttpFactory.getInstance().is2G(mContext)) {
			LoginFactory.isNot2G = true;
		}
		req();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Each call, including each retry from the dialog, re-reads the preferences in initView() and
	 * checks connectivity again before routing.
	 */
	public void req() {

		initView();

		if (HttpFactory.getInstance().isNetworkConnected(this)) {
			routeByRegisterStatus();

		} else {
			showNetworkError();
		}
	}

	public void showNetworkError() {

		// The dialog is only built while mContext points at this activity; otherwise the activity
		// just closes.
		if (mContext == null || mContext != this) {
			finish();
			return;
		}
		// When the activity is embedded in a parent activity, the dialog is attached to the
		// parent's window instead.
		Activity parent = this;
		if (parent.getParent() != null) {
			parent = parent.getParent();
		}

		alert = new AlertDialog.Builder(parent);
		alert.setTitle("网络出了点问题，重试一下吧");
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				req();
			}
		});

		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel on Click.
				finish();
			}
		});
		if (alert == null) {
			finish();
		}
		alert.show();
	}

	/**
	 * The status is re-read for each branch. Each matching branch starts its target and finishes
	 * this activity, so a status matching none of the four leaves this screen open. Unregistered
	 * users also get JPush initialised, notices enabled and push resumed if it was stopped.
	 * Registered users with user id 0 go to WelcomeActivity instead of MainActivity.
	 */
	public void routeByRegisterStatus() {
		Intent it;
		System.out.println("1");
		if (ZpzkUtil.getRegisterStatus(mContext) == ZpzkUtil.HAS_NOT_REGISTERED) {
			System.out.println("2");
			
			JPushInterface.init(getApplicationContext());
			JPushInterface.setDebugMode(true);
			ZpzkUtil.setNotice(getApplicationContext(), true);
			if(JPushInterface.isPushStopped(mContext))
			{
				System.out.println("2x");
				JPushInterface.resumePush(mContext);
				
			}

			it = new Intent(mContext, WelcomeActivity.class);
			startActivity(it);
			finish();
		} else if (ZpzkUtil.getRegisterStatus(mContext) == ZpzkUtil.HAS_REGISTERED_BUT_NOT_SELECTED) {
			System.out.println("3");
			it = new Intent(mContext, RegGenderActivity.class);
			startActivity(it);
			finish();
		} else if (ZpzkUtil.getRegisterStatus(mContext) == ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN) {
			System.out.println("4");
			if (ZpzkUtil.getUserId(mContext) == 0) {
				System.out.println("5");
				it = new Intent(mContext, WelcomeActivity.class);
				startActivity(it);
			} else {
				System.out.println("6");
				it = new Intent(mContext, MainActivity.class);
				startActivity(it);
			}
			finish();
		} else if (ZpzkUtil.getRegisterStatus(mContext) == ZpzkUtil.IS_GUEST) {
			System.out.println("7");
			it = new Intent(mContext, WelcomeActivity.class);
			startActivity(it);
			finish();
		}
	}

	/**
	 * Resets the type1 and type2 flags to false whenever they are set, so they never survive a
	 * pass through this screen.
	 */
	private void initView() {
		SharedPreferences preference = getSharedPreferences("firstOpen",
				MODE_PRIVATE);
		firstOpen = preference.getBoolean(
				"firstOpen" + ZPZKHttpHelper.getVersionName(this), false);
		if (ZpzkUtil.getType1(getApplicationContext())) {
			ZpzkUtil.setType1(getApplicationContext(), false);
		}
		if (ZpzkUtil.getType2(getApplicationContext())) {
			ZpzkUtil.setType2(getApplicationContext(), false);
		}
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();

		// Restores mContext so that showNetworkError's check passes after the activity comes back.
		mContext = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Ends the whole process, not just this activity, so back from this screen never returns to an
	 * earlier one.
	 */
	public void onBackPressed() {
		System.exit(0);
		super.onBackPressed();
	}

}
