// Stand-in for the JPush Android SDK's JPushInterface: keeps push state in SharedPreferences "jpush".
package cn.jpush.android.api;

import java.util.LinkedHashSet;
import java.util.Set;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

	static SharedPreferences prefs(Context context) {
		Context app = context.getApplicationContext();
		if (app == null)
			app = context;
		return app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Nothing to start: no push connection is made.
	}

	public static void setDebugMode(boolean debug) {
		// No logging to switch.
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		prefs(context).edit().putString("alias", alias).commit();
		report(context, callback);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		setAliasAndTags(context, alias, tags, null);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putString("alias", alias);
		editor.putStringSet("tags", tags == null ? null : new LinkedHashSet<String>(tags));
		editor.commit();
		report(context, callback);
	}

	/**
	 * Runs the callback at once, on the caller's thread, always with code 0 and the stored values;
	 * the JPush SDK answers later, after contacting its server, and can report an error code.
	 */
	private static void report(Context context, TagAliasCallback callback) {
		if (callback == null)
			return;
		SharedPreferences sp = prefs(context);
		Set<String> tags = sp.getStringSet("tags", null);
		callback.gotResult(0, sp.getString("alias", null),
				tags == null ? null : new LinkedHashSet<String>(tags));
	}

	public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
		Set<String> dayNames = new LinkedHashSet<String>();
		if (days != null) {
			for (Integer day : days)
				dayNames.add(String.valueOf(day));
		}
		prefs(context).edit().putStringSet("push_days", dayNames)
				.putInt("push_start", startHour).putInt("push_end", endHour).commit();
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		prefs(builder.context).edit()
				.putInt("notification_defaults", builder.notificationDefaults).commit();
	}
}
