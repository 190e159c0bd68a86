/*
 * Lets the user change their password. Each of the three fields is highlighted while it has focus,
 * save checks the input, and send submits the old and new passwords to the server on a worker
 * thread. The screen closes only when the server answers with status ok; otherwise it shows the
 * server's message or a connection message and keeps the input.
 */
package com.pr.meihui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.util.HttpFactory;

/**
 * 密码设置
 */
public class PwdSettingActivity extends BaseActivity {
	private EditText old_pwd, new_pwd, re_pwd;
	private String old_P = "";
	private String new_P = "";
	private String re_P = "";
	private EditText curEdit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_setting_activity);
		mContext = this;
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		re_pwd = (EditText) findViewById(R.id.re_pwd);
		old_pwd.setOnFocusChangeListener(focusListener);
		new_pwd.setOnFocusChangeListener(focusListener);
		re_pwd.setOnFocusChangeListener(focusListener);
	}

	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText edit = (EditText) v;
			if (hasFocus) {
				edit.setBackground(mContext.getResources().getDrawable(R.drawable.edit_back2));
				curEdit = edit;
			} else {
				edit.setBackground(mContext.getResources().getDrawable(R.drawable.edit_back));
			}
		}
	};

	public void save(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard of the focused view before any toast is shown.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		old_P = old_pwd.getText().toString().trim();
		new_P = new_pwd.getText().toString().trim();
		re_P = re_pwd.getText().toString().trim();
		// Spaces around the text are trimmed first, so a field holding only spaces counts as
		// empty.
		if ("".equals(old_P) || "".equals(new_P) || "".equals(re_P)) {
			Toast.makeText(getApplicationContext(), "输入不可为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The checks run in this order, so old "abc", new "abc" and repeat "abd" report the
		// same-as-old message rather than the mismatch.
		if (old_P.equals(new_P)) {
			Toast.makeText(getApplicationContext(), "新密码不可与旧密码相同", Toast.LENGTH_SHORT).show();
		} else if (!re_P.equals(new_P)) {
			Toast.makeText(getApplicationContext(), "两次输入新密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			send();
		}
	}

	private void send() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker reads the trimmed old_P and new_P that save set just before calling
				// send.
				final BaseClass parser = HttpFactory.getInstance().reset_passwd(mContext, old_P, new_P);
				PwdSettingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (parser == null) {
							toastMsg(mContext, "无法连接到服务器，请重试");
						} else {
							toastMsg(mContext, parser.getMsg());
							// The server's message is shown whether or not the change worked; only
							// status ok closes the screen.
							if ("ok".equals(parser.getStatus())) {
								finish();
							}
						}
					}
				});

			};
		}).start();
	}

}
