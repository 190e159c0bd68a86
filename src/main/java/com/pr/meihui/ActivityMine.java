/*
 * Shows the "mine" page: a profile header with avatar, name and sign-up time read through
 * ZpzkUtil, plus buttons that open the login, settings, brand, notice and style pages. When a
 * non-zero user id is stored, onCreate shows the logout button and getUserInfo fetches the profile
 * on a worker thread. On the UI thread it saves the name, id and email into the "UserInfo"
 * preferences and calls init() to redraw the header. Back must be pressed twice within two seconds
 * to clear the image caches and end the process.
 */
package com.pr.meihui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.UILApplication;
import com.pr.meihui.modle.LoginClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.NoticeUtil;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.socialize.controller.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityMine extends BaseActivity {
	/**
	 * Set by the first back press and cleared by a timer 2000 ms later; volatile because the Timer
	 * thread writes it while the UI thread reads it.
	 */
	volatile boolean isexit;
	Timer mytimer2; // 用于控制用户2s内按两次返回键才退出

	private Button cancleButton;

	private TextView username, sign_up_time;

	private ImageView userhead;

	/**
	 * Static so that code outside this activity can reach the unread-notice dot, which is shown
	 * only when NoticeUtil reports a new notice.
	 */
	public static ImageView notice_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_loginafter);

		notice_icon = (ImageView) findViewById(R.id.notice_icon);
		if (NoticeUtil.hasNewNotice(mContext)) {
			notice_icon.setVisibility(View.VISIBLE);
		}

		username = (TextView) findViewById(R.id.username1);
		userhead = (ImageView) findViewById(R.id.userhead);
		sign_up_time = (TextView) findViewById(R.id.sign_up_time);

		cancleButton = (Button) findViewById(R.id.cancle);

		// The avatar is a square one fifth of the screen width, e.g. 216 x 216 px on a 1080 px
		// wide screen, with a 40 px left margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ZpzkUtil.getScreenWidth(mContext) / 5,
				ZpzkUtil.getScreenWidth(mContext) / 5);

		params.setMargins(40, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		userhead.setLayoutParams(params);

		init();
		// A user id of 0 means nobody is logged in, so there is no logout button and no profile
		// fetch.
		if (ZpzkUtil.getUserId(mContext) != 0) {
			cancleButton.setVisibility(View.VISIBLE);
			getUserInfo();
		} else {
			cancleButton.setVisibility(View.GONE);
		}

	}

	public void init() {
		// Logged out: placeholder text and the default avatar. Logged in: cached profile values,
		// with the sign-up time shown only when it is non-empty.
		if (ZpzkUtil.getUserId(getApplicationContext()) == 0) {
			username.setText("去登录");
			userhead.setImageResource(R.drawable.touxiang_03);
		} else {
			if (!"".equals(ZpzkUtil.getSignUpTime(mContext))) {
				sign_up_time.setVisibility(View.VISIBLE);
				sign_up_time.setText(ZpzkUtil.getSignUpTime(mContext));
			}
			username.setText(ZpzkUtil.getUsername(mContext));
			// The avatar is loaded from its URL and, once loaded, replaced by a rounded copy; when
			// the loaded bitmap is null, the loader's own result stays in place.
			if (!ZpzkUtil.getUserIcon(mContext).equals("")) {
				ImageLoader.getInstance().displayImage(ZpzkUtil.getUserIcon(mContext),
						userhead, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								if (loadedImage != null) {
									userhead.setImageBitmap(getRoundedCornerBitmap(
											loadedImage, 2.0f));
								}
							}
						});
			}
		}

	}

	/**
	 * The network call runs off the UI thread, and the result is applied inside runOnUiThread
	 * because views and toasts must be touched there.
	 */
	public void getUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LoginClass parser = HttpFactory.getInstance()
						.getUserInfo(mContext);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result means the request failed; the stored values are kept and
						// the header is not redrawn.
						if (parser == null) {
							ToastUtil.showToast(getParent(), "网络出了点问题，重试一下吧");
						} else {
							SharedPreferences sp = getSharedPreferences(
									"UserInfo", Context.MODE_PRIVATE);
							sp.edit()
									.putString("username",
											parser.getWebUser().getName())
									.commit();
							sp.edit()
									.putInt("user_id",
											parser.getWebUser().getId())
									.commit();
							sp.edit()
									.putString("email",
											parser.getWebUser().getEmail())
									.commit();
							// Redraws the header from the values just saved.
							init();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Draws a rounded rectangle as a mask, then paints the source through it with SRC_IN so only
	 * the pixels inside the shape remain. The corner radii are width/roundPx and height/roundPx;
	 * with roundPx 2.0, a 200 x 200 image gets radius 100, which makes a circle.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectf = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the new ARGB_8888 canvas to fully transparent so the area outside the mask stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectf, bitmap.getWidth() / roundPx,
				bitmap.getHeight() / roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Opens the login page only while logged out; a tap while logged in does nothing.
	 */
	public void to_login(View view) {
		if (ZpzkUtil.getUserId(getApplicationContext()) == 0) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	public void to_back(View view) {
		finish();
	}

	public void to_setting(View view) {
		Intent intent = new Intent(mContext, SettingActivity.class);
		startActivity(intent);

	}

	public void to_user_setting(View view) {
		Intent intent = new Intent(mContext, UserSettingActivity.class);
		startActivity(intent);

	}

	public void to_select_gender(View view) {
		Intent intent = new Intent(mContext, ChangeGenderActivity.class);
		startActivity(intent);

	}

	/**
	 * Brands need a login, so logged-out users go to the login page instead of MyBrandsActivity.
	 */
	public void to_pp(View view) {
		if (ZpzkUtil.getUserId(getApplicationContext()) == 0) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, MyBrandsActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// First press: warn and arm a 2 s timer that resets isexit; any earlier timer is cancelled
		// so that only one reset is pending.
		if (isexit == false) {
			isexit = true;
			if (mytimer2 != null) {
				mytimer2.cancel();
			}
			mytimer2 = new Timer();
			TimerTask mytask = new TimerTask() {
				@Override
				public void run() {
					isexit = false;
				}
			};
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mytimer2.schedule(mytask, 2000);
		} else {
			// Second press within 2 s: wipe the image caches and cache folders, update the session
			// and home state, then end the process with System.exit.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			if (UILApplication.filename != null
					&& UILApplication.filename.exists()
					&& UILApplication.filename.isDirectory()) {
				UILApplication.filename.delete();
			}
			if (UILApplication.filename1 != null
					&& UILApplication.filename1.exists()
					&& UILApplication.filename1.isDirectory()) {
				UILApplication.filename1.delete();
			}
			AppSession.setaligs(getApplicationContext());
			ZpzkUtil.SetHomeChange(getApplicationContext(), false);
			System.exit(0);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the header and the logout button, because a login or logout may have happened
		// on another page.
		if (username != null) {
			init();
			cancleButton.setVisibility(ZpzkUtil.getUserId(mContext) != 0 ? View.VISIBLE : View.GONE);
		}

	}

	public void to_notice(View view) {
		Intent intent = new Intent(mContext, NoticeActivity.class);
		startActivity(intent);

	}

	/**
	 * Logged out: only a toast. Logged in: ask for confirmation, log out, then start
	 * WelcomeActivity with NEW_TASK | CLEAR_TASK so the back stack is dropped, finish this page,
	 * and set a fade transition on the parent activity.
	 */
	public void to_cancel(View view) {
		if (ZpzkUtil.getUserId(mContext) == 0) {
			toastMsg(mContext, "您还没有登录，不需要注销");
		} else {
			new AlertDialog.Builder(mContext)
					.setMessage("您确定要注销登录吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ZpzkUtil.logout(mContext);
									Toast.makeText(mContext, "注销成功",
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(mContext,
											WelcomeActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_NO_ANIMATION
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									finish();
									getParent()
											.overridePendingTransition(
													R.anim.umeng_socialize_fade_in,
													R.anim.umeng_socialize_fade_out);
								}
							}).setNegativeButton("取消", null).show();
		}

	}

	/**
	 * Hands the stored gender id to RegStylesActivity under the key "gender_id".
	 */
	public void to_select_style(View view) {
		Intent intent = new Intent(mContext, RegStylesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("gender_id", ZpzkUtil.getGender_id(mContext));
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
