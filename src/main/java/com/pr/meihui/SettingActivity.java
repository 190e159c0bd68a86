/*
 * Settings screen with the app version, image cache clearing, an update check, feedback, links to
 * the terms and agreement screens, and two push switches. noticeSwitch stops or resumes push.
 * maSwitch only takes effect while push is running: it sets push hours across all seven days to
 * 8–23 or 0–23 and saves the choice through ZpzkUtil.SetSureTime. onCreate restores both switches
 * from the push-stopped state and the stored ZpzkUtil values before attaching the listener, and
 * onDestroy calls AppSession.setpush.
 */
package com.pr.meihui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.MySwitchView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashSet;
import java.util.Set;

public class SettingActivity extends BaseActivity implements MySwitchView.OnChangedListener
{
	private MySwitchView	noticeSwitch, maSwitch;
	private TextView		versionView;
	private String			version;
	UMSocialService			mController	= UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	String					appID		= "YOUR_WECHAT_APP_ID"; // appid
	SharedPreferences		userPreferences;

	/**
	 * Filled with 0 to 6 in onCreate, so setPushTime always covers every day of the week.
	 */
	Set<Integer>			daysSet		= new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FeedbackAgent agent = new FeedbackAgent(this.getApplicationContext());
		agent.sync();

		setContentView(R.layout.set_activity);
		versionView = (TextView) findViewById(R.id.version);
		// Runs before mContext is set, which works because getVersion does not use it.
		getVersion();
		mContext = this;
		for (int i = 0; i < 7; i++)
		{
			daysSet.add(i);
		}

		noticeSwitch = (MySwitchView) findViewById(R.id.noticeSwitch);
		maSwitch = (MySwitchView) findViewById(R.id.maSwitch);
		// Stopped push shows both switches off; otherwise the stored notice flag chooses between
		// restoring maSwitch and locking it off.
		if (JPushInterface.isPushStopped(getApplicationContext()))
		{
			System.out.println("------------------------------");
			noticeSwitch.setChecked(false);
			maSwitch.setChecked(false);
		} else
		{
			System.out.println("+++++++++++++++++++++++++++++++++++" );
			if (ZpzkUtil.getNotice(getApplicationContext()))
			{
				System.out.println("==================================" );
				maSwitch.setClickable(true);
				maSwitch.setChecked(ZpzkUtil.getSureTime(getApplicationContext()));
				noticeSwitch.setChecked(true);
				
			} else
			{
				
				System.out.println("//////////////////////////////////" );
				// While notices are off, maSwitch cannot be toggled and shows off.
				maSwitch.setClickable(false);
				maSwitch.setChecked(false);
			}
		} 

		// Attached after the initial setChecked calls, so OnChanged does not receive those
		// restored values.
		maSwitch.setOnChangedListener(this);
		noticeSwitch.setOnChangedListener(this);
	}

	public void to_back(View view)
	{
		finish();
	}

	private void getVersion()
	{
		PackageManager manager = this.getPackageManager();
		try
		{
			// Reads this package's own versionName; if the lookup fails, the catch shows a
			// fallback text instead.
			version = manager.getPackageInfo(getPackageName(), 0).versionName;
			versionView.setText("当前版本：" + version);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			versionView.setText("当前版本无法识别");
		}
	}

	public void to_release(View view)
	{
		// Clears the image loader's disc, disk and memory caches, then confirms to the user.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		toastMsg(mContext, "清除成功");
	}

	public void to_check_update(View view)
	{
		// Auto popup is off, so the listener decides what to show; statuses other than 0, 1 and 3
		// show nothing.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener()
		{

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
			{
				switch (updateStatus)
				{
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(mContext, "您当前使用的版本为最新版本", Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		
		// Starts the update check whose result arrives in the listener above.
		UmengUpdateAgent.forceUpdate(mContext);
		
	}

	public void to_feedback(View view)
	{
		FeedbackAgent agent = new FeedbackAgent(mContext);
		agent.startFeedbackActivity();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	public void onDestroy()
	{
		try
		{
			// Any exception from AppSession.setpush is caught and shown as a network error toast,
			// so closing the screen continues to super.onDestroy.
			AppSession.setpush(getApplicationContext());
		} catch (Exception e)
		{
			Toast.makeText(mContext, "网络出错，请重试", Toast.LENGTH_SHORT).show();
		}

		super.onDestroy();
	}

	@Override
	public void OnChanged(MySwitchView wiperSwitch, boolean checkState)
	{
		switch (wiperSwitch.getId())
		{
			case R.id.noticeSwitch:
				if (checkState)
				{
					// Resumes only when push is actually stopped, so turning the switch on while
					// push runs does nothing.
					if (JPushInterface.isPushStopped(getApplicationContext()))
					{
						JPushInterface.resumePush(getApplicationContext());
					}

				} else
				{
					JPushInterface.stopPush(getApplicationContext());
				}
				break;
			case R.id.maSwitch:
				// While push is stopped, toggling maSwitch neither changes the push hours nor
				// saves its state.
				if (!JPushInterface.isPushStopped(getApplicationContext()))
				{
					if (checkState)
					{
						// On gives push hours 8 to 23, off gives 0 to 23, both on all seven days.
						JPushInterface.setPushTime(getApplicationContext(), daysSet, 8, 23);
					} else
					{
						JPushInterface.setPushTime(getApplicationContext(), daysSet, 0, 23);
					}
					ZpzkUtil.SetSureTime(getApplicationContext(), checkState);
				}
				break;
		}
	}

	public void to_term(View view)
	{
		startActivity(new Intent(mContext, TermActivity.class));
	}

	public void to_agreement(View view)
	{
		startActivity(new Intent(mContext, AgreementActivity.class));
	}
}
