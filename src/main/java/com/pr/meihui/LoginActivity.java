/*
 * Sign-in screen stretched to the full display width. Phone and password fields swap their
 * background on focus. login() checks that both fields are filled, then calls sign_in on a worker
 * thread and posts the result back to the UI thread. On success it writes the user's details to
 * the "UserInfo" preferences, marks the user as logged in, and opens MainActivity or
 * RegGenderActivity. A touch that no view consumes either hides the keyboard or closes the screen,
 * decided by whether the layout has moved since focus was gained.
 */
package com.pr.meihui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pr.meihui.app.AppSession;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class LoginActivity extends BaseActivity {

	EditText phoneText;
	EditText passWordText;
	Context tabContext;
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.login", RequestType.SOCIAL);
	private LinearLayout linear_layout;
	/**
	 * Screen coordinates of linear_layout captured each time the window gains focus, used by
	 * onTouchEvent as the keyboard-hidden reference position.
	 */
	int location[];

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			location = new int[2];
			// 获取控件在屏幕上的X,Y坐标
			linear_layout.getLocationOnScreen(location);
			System.out.println("X:" + location[0] + "---Y:" + location[1]);
		}

	}

	/**
	 * Only receives touches that no view consumed. For example, with the layout recorded at Y=300,
	 * a touch while the keyboard has pushed it to Y=120 only hides the keyboard, and a touch while
	 * it is at Y=300 finishes the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		int[] l = new int[2];
		// 获取控件在屏幕上的X,Y坐标
		linear_layout.getLocationOnScreen(l);
		System.out.println("X:" + l[0] + "---Y:" + l[1]);
		// 布局位置变化说明软键盘弹出，此时只收起键盘，否则关闭页面
		if (l[1] != location[1])
			imm.hideSoftInputFromWindow(curEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		else
			this.finish();

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getApplicationContext(), "login_page");
		setContentView(R.layout.activity_login);

		mContext = this;

		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = this.getWindow()
				.getAttributes(); // 获取窗口当前的参数值
		// Stretches the window to the full display width while keeping its other attributes.
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		this.getWindow().setAttributes(p);

		phoneText = (EditText) findViewById(R.id.phone);
		passWordText = (EditText) findViewById(R.id.password);

		// Nothing else in this class reassigns curEdit, so the window token used to hide the
		// keyboard always comes from the phone field.
		curEdit = phoneText;

		phoneText.setOnFocusChangeListener(focusListener);
		passWordText.setOnFocusChangeListener(focusListener);
		
		phoneText.setInputType(InputType.TYPE_CLASS_PHONE);
		

		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);

		// Setting a click listener, even null, makes the layout clickable, so taps inside it are
		// consumed and do not reach onTouchEvent.
		linear_layout.setOnClickListener(null);

	}

	/**
	 * Casts the view to EditText, so it must only be attached to EditTexts. Focused fields get
	 * edit_back2 and unfocused ones edit_back.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			EditText edit = (EditText) v;
			if (hasFocus) {

				edit.setBackground(mContext.getResources().getDrawable(
						R.drawable.edit_back2));
			} else {

				edit.setBackground(mContext.getResources().getDrawable(
						R.drawable.edit_back));
			}

		}

	};

	public void login(View view) {
		if (phoneText.getText().toString().equals("")
				|| passWordText.getText().toString().equals("")) {
			this.toastMsg(mContext, "请先输入手机号和密码");
			return;
		}

		MobclickAgent.onEvent(mContext, "login");
		// The sign-in request runs off the UI thread, and its result is handed back through
		// runOnUiThread because the toasts and field changes must happen there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BaseClass parser = HttpFactory.getInstance().sign_in(
						mContext, phoneText.getText().toString(),
						passWordText.getText().toString());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result means no usable reply, so the fields are left as typed.
						if (parser == null) {
							toastMsg(mContext, "无法连接到服务器，请重试");
							return;
						}

						// The server's own message is always shown first. On a non-"ok" status, a
						// fixed error toast follows and the password is cleared.
						toastMsg(mContext, parser.getMsg());

						if ("ok".equals(parser.getStatus())) {
							MobclickAgent.onEvent(mContext, "login_success");
							
							SharedPreferences preference = getSharedPreferences(
									"UserInfo", MODE_PRIVATE);
							// Writes four separate, synchronously committed edits under the
							// username, user_id, icon and phone keys.
							preference.edit()
									.putString("username",
											parser.getUser_info().getName())
									.commit();
							preference.edit()
									.putInt("user_id",
											parser.getUser_info().getId())
									.commit();
							preference.edit()
									.putString("icon",
											parser.getUser_info().getIcon())
									.commit();
							preference.edit()
									.putString("phone",
											parser.getUser_info().getPhone())
									.commit();

							// With this status, LoadingActivity opens MainActivity on the next
							// launch as long as the stored user id is non-zero.
							ZpzkUtil.setRegisterStatus(mContext, ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN);
							ZpzkUtil.setGender_id(mContext, parser
									.getUser_info().getGender_id());
							ZpzkUtil.setSignUpTime(mContext, parser
									.getUser_info().getTime());
							System.out
									.println("==================================");
							System.out.println(parser.getUser_info().getTime());
							System.out
									.println("==================================");
							ZpzkUtil.setSignUpTime(mContext, parser
									.getUser_info().getTime());

							AppSession.setaligs(getApplicationContext());

							// The activity is finished before the next screen is started;
							// startActivity still works after finish() is requested.
							closeView(null);

							// An interest value of "true" opens MainActivity as a fresh task that
							// clears the back stack and fades in. Any other value opens
							// RegGenderActivity on top with no flags.
							if (parser.getUser_info().getInterest()
									.equals("true")) {
								Intent intent = new Intent(mContext,
										MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(intent);
								overridePendingTransition(
										R.anim.umeng_socialize_fade_in,
										R.anim.umeng_socialize_fade_out);
							} else {
								Intent intent = new Intent(mContext,
										RegGenderActivity.class);
								startActivity(intent);
							}

						} else {
							toastMsg(mContext, "用户名或密码错误");
							passWordText.setText("");
						}
					}
				});
			}
		}).start();
	}

	public void closeView(View view) {
		this.finish();
	}

	private EditText curEdit;

	/**
	 * Results without data are dropped entirely. Others go to the Taobao SDK callback first, then
	 * to the superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			CallbackContext.onActivityResult(requestCode, resultCode, data);

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
