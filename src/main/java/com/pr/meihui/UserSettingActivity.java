/*
 * Edits the user's name, email and birthday. onCreate fills the fields from the "UserInfo"
 * preferences. save checks the email format when an email is given and needs at least one
 * non-empty field before calling send. send posts all three values through HttpFactory.edit_info
 * on a background thread, then on the UI thread shows the server's message and, when the status is
 * "ok", writes the values back to the same preferences. focusListener swaps field backgrounds and
 * records the focused field in curEdit.
 */
package com.pr.meihui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.util.HttpFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSettingActivity extends BaseActivity
{
	private EditText				usernameEdit, emailEdit, birthdayEdit, curEdit;;
	/**
	 * Hold the last values read by save; the background thread in send reads these fields, not the
	 * views.
	 */
	private String					name	= "", email = "", birthday = "";
	View.OnFocusChangeListener		focusListener	= new View.OnFocusChangeListener()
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
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_activity);
		mContext = this;
		usernameEdit = (EditText) findViewById(R.id.user_name);	
		emailEdit = (EditText)findViewById(R.id.email);
		birthdayEdit = (EditText)findViewById(R.id.birthday);
		usernameEdit.setOnFocusChangeListener(focusListener);
		emailEdit.setOnFocusChangeListener(focusListener);
		birthdayEdit.setOnFocusChangeListener(focusListener);
		SharedPreferences userInfo = getSharedPreferences("UserInfo", 0);
		// Reads the "username", "email" and "birthday" keys of "UserInfo".
		usernameEdit.setText(userInfo.getString("username", ""));
		emailEdit.setText(userInfo.getString("email", ""));
		birthdayEdit.setText(userInfo.getString("birthday", ""));
	}

	public void save(View view)
	{
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		name = usernameEdit.getText().toString().trim();
		email = emailEdit.getText().toString().trim();
		birthday = birthdayEdit.getText().toString().trim();
		// Anchored at both ends: letters, digits, _ or - before the @, one label after it, then
		// one or more labels each led by a dot. A dot before the @ therefore fails.
		Pattern p = Pattern.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.[a-zA-Z0-9_-]+)+$");
		Matcher m = p.matcher(email);
		// An empty email skips the format check.
		if (!"".equals(email) && !m.find())
		{
			Toast.makeText(getApplicationContext(), "邮箱格式错误，请检查", Toast.LENGTH_SHORT).show();
		}else if ("".equals(name) && "".equals(email) && "".equals(birthday))
		{
			Toast.makeText(getApplicationContext(), "额，啥都没改orz", Toast.LENGTH_SHORT).show();
		} else
		{
			send();
		}

	}

	private void send()
	{
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Sends all three values, empty ones included; a null result means the server
				// could not be reached.
				final BaseClass parser = HttpFactory.getInstance().edit_info(mContext, name, email, birthday);
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						if(parser==null){
							toastMsg(mContext, "无法连接到服务器，请重试");							
						}else{
							toastMsg(mContext, parser.getMsg());
							// Only an "ok" status saves; every outcome still shows the server's
							// message.
							if("ok".equals(parser.getStatus()))
							{
								SharedPreferences userInfo = getSharedPreferences("UserInfo", 0);
								// Writes all three keys, so a field left empty replaces its stored
								// value with an empty string.
								userInfo.edit().putString("username", name).commit();
								userInfo.edit().putString("email", email).commit();
								userInfo.edit().putString("birthday", birthday).commit();
							}
						}
					}
				});
			}
		}).start();
	}

	public void to_edit_pwd(View view)
	{
		startActivity(new Intent(mContext, PwdSettingActivity.class));
	}
}
