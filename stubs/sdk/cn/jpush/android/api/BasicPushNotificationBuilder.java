// Stand-in for the JPush Android SDK's BasicPushNotificationBuilder: holds the notification defaults to store.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

	final Context context;
	public int notificationDefaults = Notification.DEFAULT_ALL;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
