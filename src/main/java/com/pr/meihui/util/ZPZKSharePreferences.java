/*
 * Reads and writes the user's profile and app settings in the UsrProfile preferences file. The
 * file is opened lazily into one static handle that every method shares. The name, head, jifen and
 * address getters return empty strings while AppSession.userId is below 1, whatever is stored.
 * Each write commits synchronously.
 */
package com.pr.meihui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pr.meihui.app.AppSession;
import com.pr.meihui.constant.Constant;

public class ZPZKSharePreferences implements Constant {
	private static SharedPreferences mUserProfile;

	public static int getUserId(Context context) {
		if (mUserProfile == null)
			mUserProfile = context.getSharedPreferences("UsrProfile", 0);
		// Returns -1 when no id has been saved.
		int nId = mUserProfile.getInt("id", -1);
		return nId;
	}

	public static String getName(Context context) {
		
		String name = "";
		// An id of 0 or less counts as logged out, so stored profile values are hidden.
		if (AppSession.userId < 1) {
			name = "";
		}
		else {
			if (mUserProfile == null)
				mUserProfile = context.getSharedPreferences("UsrProfile", 0);
			name = mUserProfile.getString("name", "");
		}
		return name;
	}

	public static String getHeadUrl(Context context) {
		
		String head = "";
		if (AppSession.userId < 1) {
			head = "";
		}
		else {
			if (mUserProfile == null)
				mUserProfile = context.getSharedPreferences("UsrProfile", 0);
			head = mUserProfile.getString("head", "");
		}
		return head;
	}

	public static String getJifen(Context context) {
		
		String jifen = "";
		if (AppSession.userId < 1) {
			jifen = "";
		}
		else {
			if (mUserProfile == null)
				mUserProfile = context.getSharedPreferences("UsrProfile", 0);
			jifen = mUserProfile.getString("jifen", "");
		}
		return jifen;
	}
	public static String getAddress(Context context) {

		String address = "";
		if (AppSession.userId < 1) {
			address = "";
		}
		else {
			if (mUserProfile == null)
				mUserProfile = context.getSharedPreferences("UsrProfile", 0);
			address = mUserProfile.getString("address", "");
		}
		return address;
	}

	public static void saveUserInfo(Context context,int id,String nickname,String head,String address,String jifen) {
		if (mUserProfile == null)
			mUserProfile = context.getSharedPreferences("UsrProfile", 0);
			// All five fields are replaced in one commit, so passing an empty value overwrites the
			// old one.
			mUserProfile.edit().putString("name", nickname).putInt("id", id).putString("head", head)
				.putString("address",address).putString("jifen", jifen).commit();
	}
	public static void saveUserInfo(Context context,int id) {
		// Keeps only the id and blanks name, head, address and jifen.
		saveUserInfo(context, id, "", "", "", "");

	}
	/**
	 * 保存第一次打开APP
	 */
	public static void savefirstStar(Context context,int start){
		if(mUserProfile == null)
			mUserProfile = context.getSharedPreferences("UsrProfile", 0);
			mUserProfile.edit().putInt("firstStar", start).commit();
	}
	
	/**
	 * 获得第一次打开APP
	 */
	public static int getFirstStar(Context context){
		if(mUserProfile == null)
			mUserProfile = context.getSharedPreferences("UsrProfile", 0);
		// Returns 0 until savefirstStar has stored a value.
		int firstStart = mUserProfile.getInt("firstStar", 0);
		return firstStart;
	}

	/**
	 * 保存服务器地址前缀
	 */
	public static void saveurlHead(Context context,String url){
		if(mUserProfile == null)
			mUserProfile = context.getSharedPreferences("UsrProfile", 0);
		mUserProfile.edit().putString("HeadUrl", url).commit();
	}

	/**
	 * 获得服务器地址前缀，未保存时返回默认地址
	 */
	public static String getUrlHead(Context context){
		if(mUserProfile == null)
			mUserProfile = context.getSharedPreferences("UsrProfile", 0);
		// An empty stored prefix also falls back to the default server address.
		String urlHead = mUserProfile.getString("HeadUrl", "http://www.server.example");
		if(urlHead.equals("") ||urlHead==null){
			urlHead =  "http://www.server.example";
		}
		return urlHead;
	}
}
