/*
 * Registration form for username, password and phone. register validates the input, and send then
 * runs the sign-up request on a background thread. On success it stores the user's name and id in
 * the "UserInfo" preferences, records the registration status and sign-up time, registers the push
 * alias, and opens either gender selection or the main screen. isSigningUp blocks a second request
 * while one is in flight. onWindowFocusChanged records the form's on-screen position; onTouchEvent
 * compares it with the current one to choose between hiding the keyboard and closing the screen.
 */
package com.pr.meihui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.pr.meihui.app.AppSession;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity
{
	/**
	 * Set only in send and cleared on a failed request, a non-"ok" status or the gender-selection
	 * path; the main-screen path leaves it set because that path clears the task.
	 */
	boolean								isSigningUp;
	boolean								isImeShowing		= false;
	private EditText					usernameEdit, pwdEdit, phoneEdit, curEdit;
	String								name				= null;
	String								password			= null;
	String								phone				= null;

	/**
	 * Only attached to the three EditText fields, so the cast holds; it also records the focused
	 * field in curEdit for onTouchEvent.
	 */
	View.OnFocusChangeListener			focusListener		= new View.OnFocusChangeListener()
															{

																@Override
																public void onFocusChange(View v, boolean hasFocus)
																{
																	EditText edit = (EditText) v;
																	if (hasFocus)
																	{
																		edit.setBackground(mContext.getResources().getDrawable(R.drawable.edit_back2));
																		curEdit = edit;
																	} else
																	{
																		edit.setBackground(mContext.getResources().getDrawable(R.drawable.edit_back));
																	}
																}
															};
	private LinearLayout				linear_layout;
	/**
	 * Baseline screen position of linear_layout, refreshed each time the window gains focus.
	 */
	int[]								location;

	/**
	 * Only sees touches the form does not consume, so in practice touches outside linear_layout.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		int[] l = new int[2];
		linear_layout.getLocationOnScreen(l);
		System.out.println("X:" + l[0] + "---Y:" + l[1]);
		// If the form's top has moved from the recorded y, the touch hides the keyboard of
		// curEdit; if it sits where it was, the touch closes the screen.
		if (l[1] != location[1])
		{

			imm.hideSoftInputFromWindow(curEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else
		{
			finish();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getApplicationContext(), "registe_page"); // 统计注册界面的打开次数.
		setContentView(R.layout.activity_register);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Stretches the window to the full display width.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		mContext = this;
		usernameEdit = (EditText) findViewById(R.id.Rusername);
		pwdEdit = (EditText) findViewById(R.id.Rpwd);
		phoneEdit = (EditText) findViewById(R.id.Rphone);
		usernameEdit.setOnFocusChangeListener(focusListener);
		pwdEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        // Gives onTouchEvent a field whose window token it can use before any field has taken
        // focus.
        curEdit = usernameEdit;        
        linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
        // Passing null still makes the layout clickable, so touches inside the form are consumed
        // and do not reach the activity's onTouchEvent.
        linear_layout.setOnClickListener(null);
       
	}

	public void register(View view)
	{
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		name = usernameEdit.getText().toString().trim();
		password = pwdEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		// The pattern is "1", then one or more digits from 3 to 8, then nine digits. For
		// 13812345678, backtracking leaves [3-8]+ with "3" and \d{9} with "812345678". find() with
		// ^ and no $ only needs that prefix to match.
		Pattern p = Pattern.compile("^[1][3-8]+\\d{9}"); // 校验手机号格式.
		Matcher m = p.matcher(phone);
		// The checks run in order, so an empty password is reported as too short and an empty
		// phone fails the pattern; the empty-field branch is reached only for an empty name.
		if (password.length() < 6)
		{
			toastMsg(mContext, "密码不得少于6位");
		}else if (!m.find())
		{
			Toast.makeText(getApplicationContext(), "手机号输入错误，请确认", Toast.LENGTH_SHORT).show();
		}
		else if (name == null || name.equals("") || password == null || password.equals("") || phone == null || phone.equals(""))
		{
			Toast.makeText(getApplicationContext(), "用户名或密码错误，请确认", Toast.LENGTH_SHORT).show();
		} else
		{
			MobclickAgent.onEvent(mContext, "regist");
			send();
		}

	}

	private void send()
	{
		// Ignores taps while a request is in flight, so only one sign-up thread runs at a time.
		if (!isSigningUp)
		{
			isSigningUp = true;
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					// Runs off the UI thread; a null result is treated as no connection to the
					// server.
					final BaseClass parser = HttpFactory.getInstance().signUp(mContext, phone, name, password);
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							// Each outcome is shown to the user, either the connection message or
							// the server's message.
							if (parser == null)
							{
								toastMsg(mContext, "无法连接到服务器，请重试");
								isSigningUp = false;
							} else
							{
								toastMsg(mContext, parser.getMsg());
								if ("ok".equals(parser.getStatus()))
								{
									// Mode 0 is private; UserSettingActivity reads the same
									// "UserInfo" file and "username" key.
									SharedPreferences UserPreferences = getSharedPreferences("UserInfo", 0);
									UserPreferences.edit().putString("username", parser.getUser_info().getName()).commit();
									UserPreferences.edit().putInt("user_id", parser.getUser_info().getId()).commit();
									ZpzkUtil.setRegisterStatus(mContext, ZpzkUtil.HAS_REGISTERED_BUT_NOT_SELECTED);
									ZpzkUtil.setSignUpTime(mContext, parser.getUser_info().getTime());
									MobclickAgent.onEvent(mContext, "regist_success");
									
									// 设置alias,将用户的id与alias别名相关联.
									JPushInterface.init(getApplicationContext()); // 初始化.
									AppSession.setaligs(getApplicationContext());

									// 未选择过兴趣时进入选取性别界面.
									
									System.out.println("------------------");
									System.out.println(parser.getUser_info().getInterest().equals("true"));
									System.out.println("------------------");
									
									// Any interest value other than the exact string "true" sends
									// the user to gender selection.
									if (!parser.getUser_info().getInterest().equals("true"))
									{
										// The register screen stays in the back stack on this
										// path, so isSigningUp is cleared to allow another attempt after
										// returning.
										isSigningUp = false;
										Intent intent = new Intent(mContext, RegGenderActivity.class);
										startActivity(intent);
									} else
									{
										Intent intent = new Intent(mContext, MainActivity.class);
										// Starts the main screen in a new task and clears the old
										// one, so this screen and earlier ones leave the back
										// stack.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
										startActivity(intent);
										overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
									}
								} else
								{
									isSigningUp = false;
								}
							}
						}
					});
				}
			}).start();
		}
	}

	public void back(View view)
	{
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		switch (keyCode)
		{
			// Back closes the screen and reports the key as handled; every other key falls through
			// to the default handling.
			case KeyEvent.KEYCODE_BACK:
				finish();
				flag = true;
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			// Records the position only while focused, so onTouchEvent compares against the latest
			// settled position.
			location = new int[2];
			linear_layout.getLocationOnScreen(location);
			System.out.println("X:" + location[0] + "---Y:" + location[1]);
		}
	}

}
