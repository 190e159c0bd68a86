/*
 * Stores login state, notice check times, user flags and push registration in the UserInfo
 * preferences file, and each method reopens that file by name. The four status constants encode
 * registration progress, stored under registerStatus. getLastCheckNoticeTime and
 * setLastCheckNoticeTime use one text format, so a time written by the setter parses back in the
 * getter. logout zeroes the user id, clears the sign-up time and status, then clears the JPush
 * alias and tags.
 */
package com.pr.meihui.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class ZpzkUtil {
	/**
	 * These are the values setRegisterStatus stores; HAS_NOT_REGISTERED is also returned when
	 * nothing is stored.
	 */
	public static final int HAS_NOT_REGISTERED = 0;
	public static final int HAS_REGISTERED_BUT_NOT_SELECTED = 1;
	public static final int HAS_SELECTED_OR_HAS_LOGIN = 2;
	public static final int IS_GUEST = 3;

	public static Date getLastCheckNoticeTime(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// When no time has been saved, a fixed fallback string is parsed instead.
		String time = userInfo.getString("lastTime", "2015-00-00 00:00:00");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails, the current time is returned, so only notices created after this
		// moment count as new.
		Date lastCheckNoticeTime = new Date();
		try {
			lastCheckNoticeTime = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lastCheckNoticeTime;
	}

	public static void setLastCheckNoticeTime(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		Date now = new Date();
		// Uses the same pattern as the getter, so the milliseconds of now are dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastCheckNoticeTime = sdf.format(now);
		userInfo.edit().putString("lastTime", lastCheckNoticeTime).commit();
	}

	public static int getUserId(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// 0 means no user, and logout writes 0 back.
		int user_id = userInfo.getInt("user_id", 0);
		return user_id;
	}

	public static void saveUser_Id(Context context, int user_id) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		userInfo.edit().putInt("user_id", user_id).commit();
	}

	public static String getUserIcon(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		String icon = userInfo.getString("icon", "");
		return icon;
	}

	public static void logout(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Each of these three writes commits on its own, in order: id, sign-up time, then
		// registration status.
		userInfo.edit().putInt("user_id", 0).commit();
		setSignUpTime(context, "");
		setRegisterStatus(context, HAS_NOT_REGISTERED);
		Set<String> tagSet = new LinkedHashSet<String>();
		// 清空推送别名和标签，失败时再单独清空别名
		JPushInterface.setAliasAndTags(context, "",tagSet,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias,
							Set<String> tags) {
						// Any nonzero code is handled as failure; the result of the fallback alias
						// call is ignored.
						if (code != 0) {
							JPushInterface.setAlias(context, "",
									new TagAliasCallback() {
										@Override
										public void gotResult(int code,
												String alias, Set<String> tags) {
										}
									});
						}
					}
				});
		// resumePush runs right after the request is made, without waiting for either callback.
		JPushInterface.resumePush(context);

	}

	public static String getUsername(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Returns an empty string when no username was saved.
		String username = userInfo.getString("username", "");
		return username;
	}

	public static int getOrders(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Returns 0 when no order count is stored.
		return userInfo.getInt("orders", 0);
	}

	public static int getCollect_activities(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Returns 0 when no collection count is stored.
		return userInfo.getInt("collect_activities", 0);
	}

	public static boolean getSureTime(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Reads the flag stored under the key matter, false by default; SetSureTime writes it.
		return userInfo.getBoolean("matter", false);
	}

	public static void SetSureTime(Context context, boolean flag) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		userInfo.edit().putBoolean("matter", flag).commit();
	}

	public static int getType(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Returns 0 when no type was stored.
		return userInfo.getInt("type", 0);
	}

	public static void SetHomeChange(Context context, boolean home) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);

		// Stores the home flag that getHomeChange reads back, false by default.
		userInfo.edit().putBoolean("home", home).commit();
	}

	public static boolean getHomeChange(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		return userInfo.getBoolean("home", false);
	}

	public static boolean getType1(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// type1 and type2 are separate flags, each false until setType1 or setType2 writes it.
		return userInfo.getBoolean("type1", false);
	}

	public static boolean getType2(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		return userInfo.getBoolean("type2", false);
	}

	public static void setType1(Context context, boolean flag) {
		SharedPreferences userinfo = context.getSharedPreferences("UserInfo", 0);
		userinfo.edit().putBoolean("type1", flag).commit();
	}

	public static void setType2(Context context, boolean flag) {
		SharedPreferences userinfo = context.getSharedPreferences("UserInfo", 0);
		userinfo.edit().putBoolean("type2", flag).commit();
	}

	public static boolean getFirstOpen(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("firstOpen", 0);
		// The key includes the app version name, so a different version name reads a new key that
		// is false until written.
		boolean has_opened = userInfo.getBoolean("firstOpen" + ZPZKHttpHelper.getVersionName(context), false);
		return has_opened;
	}

	public static boolean getNotice(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Returns false until setNotice stores a value.
		return userInfo.getBoolean("notice", false);
	}

	public static void setNotice(Context context, boolean flag) {
		SharedPreferences userinfo = context.getSharedPreferences("UserInfo", 0);
		userinfo.edit().putBoolean("notice", flag).commit();
	}

	public static int getScreenWidth(Context context) {

		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
		// Returns 480 when no width was stored.
		return userInfo.getInt("screenWidth", 480);
	}

	public static int getRegisterStatus(Context mContext) {
		SharedPreferences userInfo = mContext.getSharedPreferences("UserInfo", 0);
		// Returns HAS_NOT_REGISTERED when nothing was saved.
		return userInfo.getInt("registerStatus", HAS_NOT_REGISTERED);
	}

	public static void setRegisterStatus(Context mContext, int x) {
		SharedPreferences userinfo = mContext.getSharedPreferences("UserInfo", 0);
		userinfo.edit().putInt("registerStatus", x).commit();
	}

	public static String getGender_id(Context mContext) {
		SharedPreferences userInfo = mContext.getSharedPreferences("UserInfo", 0);
		// Returns the string 1 when no gender was saved.
		return userInfo.getString("gender_id", "1");
	}

	public static void setGender_id(Context mContext, String x) {
		SharedPreferences userinfo = mContext.getSharedPreferences("UserInfo", 0);
		userinfo.edit().putString("gender_id", x).commit();
	}
	public static String getSignUpTime(Context mContext) {
		SharedPreferences userInfo = mContext.getSharedPreferences("UserInfo", 0);
		// After logout this holds an empty string, because logout stores one here.
		return userInfo.getString("sign_up_time", "");
	}
	public static void setSignUpTime(Context mContext, String x) {
		SharedPreferences userinfo = mContext.getSharedPreferences("UserInfo", 0);
		userinfo.edit().putString("sign_up_time", x).commit();
	}
}
