/*
 * Fetches notices on a background thread, then stores them in a shared static list on the UI
 * thread. It shows the notice icon when any notice is newer than the last stored check time.
 * hasNewNotice iterates that list, so getNotices must have filled it first.
 */
package com.pr.meihui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pr.meihui.MainActivity;
import com.pr.meihui.modle.NoticeClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeUtil {
	public static List<NoticeClass> notices;
	
	public static void getNotices(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<NoticeClass> fetched=HttpFactory.getInstance().getNotices(activity.getApplicationContext());
				// The assignment, the toast and the icon change all run on the UI thread, because
				// views and toasts must be touched there.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						notices=fetched;
						if(notices==null)
						{
							Toast.makeText(activity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
						}
						else {
							if(hasNewNotice(activity.getApplicationContext()))
								MainActivity.notice_icon.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();
	}

	public static boolean hasNewNotice(Context context) {
		boolean flag=false;
		for(NoticeClass notice : notices)
		{
			// created_at format: yyyy-MM-dd'T'HH:mm:ss.SSS+08:00, parsed as yyyy-MM-dd HH:mm:ss
			String simpleCreatedAt = notice.getCreated_at().substring(0, 19).replace("T", " ");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date d = null;
			try {
				d = sdf.parse(simpleCreatedAt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date lastCheckNoticeTime = ZpzkUtil.getLastCheckNoticeTime(context);
			// The first notice created after the last check ends the loop with true; if none is
			// newer, the result stays false.
			if(lastCheckNoticeTime.before(d))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}
}
