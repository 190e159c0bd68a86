/*
 * Serves as the base class for the app's activities. It holds the shared context, ImageLoader,
 * progress dialog and optional Handler. It reports pause and resume to MobclickAgent and offers
 * toast and message helpers. Subclasses assign mContext and mpDialog, and onDestroy dismisses any
 * dialog still showing before the activity is torn down.
 */
package com.pr.meihui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.app.MyApplication;
import com.pr.meihui.constant.DbConstant;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础Activity
 */
public abstract class BaseActivity extends Activity implements DbConstant {
	/**
	 * 系统上下文
	 */
	protected Context mContext;

	/**
	 * Left null here; unless a subclass assigns it, sendMessage drops messages without notice.
	 */
	protected Handler mHandler;
	/**
	 * 图片加载
	 */

	protected ImageLoader imageLoader = ImageLoader.getInstance();


	/**
	 * 对话框
	 */
	protected ProgressDialog mpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Asks a newly constructed MyApplication whether the app is exiting, and finishes this
		// activity if it is.
		MyApplication mApp = new MyApplication();
		// 检查程序是否需要退出
		if (mApp.isExit()) {
			// 退出
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onDestroy() {
		dialogDismiss();
		super.onDestroy();
	}

	/***
	 * 弹出提示信息（固定短时显示）
	 * 
	 * @param msg      信息内容
	 * @param showTime 未使用
	 */
	protected void toastMsg(String msg, int showTime) {
		// showTime is ignored; every toast from these helpers is LENGTH_SHORT.
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	protected void toastMsg(int resId, int showTime) {
		Toast.makeText(mContext, getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}

	protected void toastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 对返回通信回来的进行处理
	@SuppressLint("HandlerLeak")
	protected class ActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The subclass hook runs before the default Handler processing.
			handleMsg(msg);
			super.handleMessage(msg);
		}
	}

	/**
	 * By default this only dismisses the dialog; subclasses override it to act on msg.what.
	 */
	protected void handleMsg(Message msg) {
		dialogDismiss();
	}

	/**
	 * Closes the activity directly.
	 */
	public void onBackPressed() {
		finish();
	}

	/***
	 * 释放Dialog
	 */
	protected void dialogDismiss() {
		// Dismisses the dialog only when it is showing; the field is not reset to null.
		if (mpDialog != null) {
			if (mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		}
	}

	/****
	 * 发送空消息至Handler
	 * 
	 * @param what MSG
	 */
	protected void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/****
	 * 发送带对象的消息至Handler
	 * 
	 * @param what MSG
	 * @param obj  Object
	 */
	protected void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
