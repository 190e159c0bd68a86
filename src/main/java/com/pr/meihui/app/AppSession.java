/*
 * Static helpers for app-wide state, with no instance ever created. setpush installs the JPush
 * notification builder, and setaligs registers the user's alias and the "brand" tag. The version
 * getters go through an AppHelper that is created on first use. The screen savers write display
 * size into the "UserInfo" preferences. initApp drops the helper and resets firstStart.
 */
package com.pr.meihui.app;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pr.meihui.constant.Constant;
import com.pr.meihui.util.ZpzkUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppSession implements Constant {

	public static String TAG = "AppSession";

	/**
	 * Created by the first version call and set back to null by initApp, after which the next call
	 * creates it again.
	 */
	private static AppHelper appHelper;
	public static int firstStart = 0;
	public static int userId ;
	public static String  email ;

	public static void initApp() {
		appHelper = null;
		firstStart = 0;
	}

	public static void setpush(Context context) throws Exception {

		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		// The type from ZpzkUtil picks the notification defaults: 0 all, 1 vibrate, 2 sound, 3
		// lights; any other value leaves the builder's own defaults. The final call installs the
		// builder in every case, so type 0 installs it twice.
		if (ZpzkUtil.getType(context) == 0) {
			builder.notificationDefaults = Notification.DEFAULT_ALL;
			JPushInterface.setDefaultPushNotificationBuilder(builder);
		} else if (ZpzkUtil.getType(context) == 1) {
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
		} else if (ZpzkUtil.getType(context) == 2) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND;
		} else if (ZpzkUtil.getType(context) == 3) {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);

	}
   //设置别名和标签
	public static void setaligs(Context context) {
		System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++");
		System.out.println("setaligs");
		System.out.println(ZpzkUtil.getUserId(context));
		
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add("brand");
		// With user id 0, the alias is an empty string and no callback is given. Otherwise the
		// alias is the id in decimal, e.g. 42 gives "42", and the result is logged. Both paths
		// register only the "brand" tag.
		if (ZpzkUtil.getUserId(context) == 0) {
			JPushInterface.setAliasAndTags(context, "", tagSet);
		} else {
			JPushInterface.setAliasAndTags(context, ZpzkUtil.getUserId(context)+"",
					tagSet, new TagAliasCallback() {

						@Override
						public void gotResult(int code, String alias,
								Set<String> tags) {
							// Code 0 is logged as success and 6002 as a timeout to retry; every
							// other code is logged as an error with its number.
							switch (code) {
							case 0:
								System.out.println("-------------------------0");
								String logs = "Set tag and alias success";
								Log.i(TAG, logs);
								break;

							case 6002:
								System.out
										.println("-------------------------6002");
								logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
								Log.i(TAG, logs);

								break;

							default:
								System.out
										.println("-------------------------default");
								logs = "Failed with errorCode = " + code;
								Log.e(TAG, logs);

							}
						}

					});
		}
	}

	public static int getVersionCode(Context context) {
		if (null == appHelper)
			appHelper = new AppHelper();
		return appHelper.getVesionCode(context);
	}

	public static String getVersionName(Context context) {
		if (null == appHelper)
			appHelper = new AppHelper();
		return appHelper.getVersionName(context);
	}

	/**
	 * The context must be an Activity because of the cast. The width in pixels is stored under
	 * "screenWidth", and commit writes it synchronously.
	 */
	public static void saveScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"UserInfo", 0);
		sharedPreferences.edit().putInt("screenWidth", screenWidth).commit();
	}

	/**
	 * Same as saveScreenWidth but stores heightPixels under "screenHeight"; it also needs an
	 * Activity context.
	 */
	public static void saveScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) (context)).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenHeight = dm.heightPixels;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"UserInfo", 0);
		sharedPreferences.edit().putInt("screenHeight", screenHeight).commit();
	}

}
