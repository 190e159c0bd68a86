/*
 * Shows one shopping activity: its image, title, time, discount label, brands and the same shop's
 * other activities, with buttons to share it, save it to the user's collection or open its web
 * page. The current activity lives in the static LoginFactory.activityClass, which every handler
 * here reads and which getAcDetail and the other-activities list overwrite. Starting with "id" and
 * "ptype" extras fetches that record on a background thread first; starting with no extras shows
 * whatever record is already stored. init then fills the views and chains two background requests,
 * brands and then other activities, each applying its result on the UI thread.
 */
package com.pr.meihui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.adpter.BrandViewAdapter;
import com.pr.meihui.adpter.DetailAcAdapter;
import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.modle.Huodong;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.LoginFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.EableScrollGrid;
import com.pr.meihui.view.ReHeightImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeatailActivity extends BaseActivity {

	// top
	ImageView collecing;
	/**
	 * Whether this screen has already sent a collect request for the shown activity; init resets
	 * it so each newly shown activity can be collected once.
	 */
	boolean had_collect;
	ScrollView deatail;
	ReHeightImageView actvityImage;
	TextView disCountText;
	TextView titleText;
	EableScrollGrid mGridView;
	List<BrandClass> mlist = new ArrayList<BrandClass>();
	List<ActivityClass> mList2 = new ArrayList<ActivityClass>(); // 其他活动列表
	ListView mListView;
	TextView timeButton;
	TextView otheractivity;
	Button goButton;// 去购物按钮

	// string id
	String id;
	String ptype;

	// brand_line
	LinearLayout brand_line;

	// share
	LinearLayout share_layout;
	/**
	 * Share controller configured on each ShareClick; onActivityResult forwards platform login
	 * results to it and onDestroy releases it.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	String appID = "YOUR_WECHAT_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getApplicationContext(), "activity_detail");
		setContentView(R.layout.activity_activity_deatail);

		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		mContext = this;
		collecing = (ImageView) findViewById(R.id.collecing);
		deatail = (ScrollView) findViewById(R.id.deatail);
		actvityImage = (ReHeightImageView) findViewById(R.id.activityimage);
		disCountText = (TextView) findViewById(R.id.discountText);
		titleText = (TextView) findViewById(R.id.title);
		mGridView = (EableScrollGrid) findViewById(R.id.brandView);
		mListView = (ListView) findViewById(R.id.listview);
		timeButton = (TextView) findViewById(R.id.timebtn);
		otheractivity = (TextView) findViewById(R.id.otheractivity);
		goButton = (Button) findViewById(R.id.gobtn);
		brand_line = (LinearLayout) findViewById(R.id.brand_line);

		// Extras present means the caller wants a specific record fetched; absent means
		// LoginFactory.activityClass was set before this screen started.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			id = mBundle.getString("id");
			ptype = mBundle.getString("ptype");
			// Both keys are needed to build the detail request, so a partial bundle goes to
			// LoadingActivity instead.
			if (id == null || ptype == null) {
				startActivity(new Intent(this, LoadingActivity.class));
				finish();
				return;
			}
			getAcDetail();
		} else {
			// No fetch here, so init relies on an already stored record and closes the screen if
			// there is none.
			initall();
		}
	}

	void getAcDetail() {
		// The dialog is kept in mpDialog so the UI-thread callback can dismiss it and null it out.
		mpDialog = DialogUtil.getProgressDialog(this, "正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call blocks, so it runs off the UI thread; its result replaces the
				// shared record before any view reads it.
				LoginFactory.activityClass = HttpFactory.getInstance()
						.getAcDetail(getApplicationContext(),
								"message_info?activity_id=" + id + "&ptype="
										+ ptype);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mpDialog != null) {
							mpDialog.dismiss();
							mpDialog = null;
						}
						// A null result means the fetch failed, and the screen hands over to
						// LoadingActivity rather than showing empty views.
						if (LoginFactory.activityClass == null) {
							startActivity(new Intent(getApplicationContext(),
									LoadingActivity.class));
							finish();
						} else
							initall();
					}
				});
			}
		}).start();
	}

	void initall() {
		init();
		// Sharing reads the shared record, so the share area only becomes clickable once init has
		// run.
		share_layout.setClickable(true);
	}

	public void init() {
		had_collect = false;
		collecing.setImageResource(R.drawable.collect_icon_up);
		// The brand request starts here and, when it returns, triggers the other-activities
		// request, so the two lists load one after the other.
		getBrands();
		if (LoginFactory.activityClass == null || actvityImage == null) {
			ActivityDeatailActivity.this.finish();
			return;
		}
		ImageLoader.getInstance().displayImage(
				LoginFactory.activityClass.getImage_url(), actvityImage);

		SpannableString naString = new SpannableString(LoginFactory.activityClass
				.getShop().getName()
				+ " 其他活动");
		// The appended " 其他活动" is 5 characters (a space plus four), so length-5 ends the span
		// right after the shop name; for a name "ABC" the text is "ABC 其他活动" and only "ABC" is
		// bold and colored.
		naString.setSpan(new StyleSpan(Typeface.BOLD), 0, naString.length()-5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体（BOLD,ITALIC）
		naString.setSpan(new ForegroundColorSpan(Color.parseColor("#715999")), 0, naString.length()-5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		otheractivity.setText(naString);

		titleText.setText(LoginFactory.activityClass.getName());
		mGridView.setColumnWidth(4);
		timeButton.setText(LoginFactory.activityClass.getTime_info());
		// A long-term activity has no useful date range, so the time view is hidden for that exact
		// text.
		if (LoginFactory.activityClass.getTime_info().equals("长期活动")) {
			timeButton.setVisibility(View.GONE);
		} else {
			timeButton.setVisibility(View.VISIBLE);
		}

		// The button shows at most the first 5 characters of the shop name.
		int leng =LoginFactory.activityClass.getShop().getName().length();
		if(leng>5)
		{
			leng = 5;
		}


		Spannable WordtoSpan = new SpannableString(
				"去 "+LoginFactory.activityClass.getShop().getName().substring(0,leng)
				+" 购买");
		// The span runs from index 1 to leng+3, covering the spaces on both sides of the name;
		// with the name "ABCDEFG", leng is 5, the text is "去 ABCDE 购买" and indices 1 to 8 (" ABCDE
		// ") are bold.
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 1,
				LoginFactory.activityClass.getShop().getName().substring(0,leng).length()+3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		goButton.setText(WordtoSpan
				);

		// Without discount data the discount view keeps whatever text it had before.
		if (LoginFactory.activityClass.getActivity_discount() != null)
			loadDiscount(LoginFactory.activityClass.getActivity_discount());
	}

	// 加载discount
	public void loadDiscount(Huodong huodong) {
		SpannableString SS1 = null;

		// Each ptype builds its own label and enlarges the numbers by 1.5x; for discount 7.5 the
		// text is "7.5折" and the span covers "7.5" (0 to 3). An unknown ptype leaves SS1 null,
		// which is passed to setText as is.
		if (huodong.getPtype().equals("discount")) {
			String str1 = huodong.getDiscount().toString();
			SS1 = new SpannableString(str1 + "折");
			SS1.setSpan(new RelativeSizeSpan(1.5f), 0, str1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (huodong.getPtype().toString().equals("min_discount")) {
			String str1 = huodong.getDiscount().toString();
			SS1 = new SpannableString(str1 + "折起");
			SS1.setSpan(new RelativeSizeSpan(1.5f), 0, str1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (huodong.getPtype().toString().equals("max_discount")) {
			String str1 = huodong.getDiscount().toString();
			SS1 = new SpannableString(str1 + "折封顶");
			SS1.setSpan(new RelativeSizeSpan(1.5f), 0, str1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (huodong.getPtype().toString().equals("full_discount")) {
			// Spend-and-save label: with full price 300 and less price 100 the text is "满300减100",
			// and spans 1 to 4 and 5 to 8 enlarge both amounts.
			String str1 = huodong.getFull_price().toString();
			String str2 = huodong.getLess_price().toString();
			String ss = "满" + str1 + "减" + str2;
			SS1 = new SpannableString(ss);
			SS1.setSpan(new RelativeSizeSpan(1.5f), "满".length(), "满".length()
					+ str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SS1.setSpan(new RelativeSizeSpan(1.5f),
					("满" + str1 + "减").length(), SS1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (huodong.getPtype().toString().equals("give_something")) {
			String str1 = huodong.getFull_price().toString();
			String str2 = huodong.getLess_price().toString();
			String ss = "满" + str1 + "送" + str2;
			SS1 = new SpannableString(ss);
			SS1.setSpan(new RelativeSizeSpan(1.5f), "满".length(), "满".length()
					+ str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SS1.setSpan(new RelativeSizeSpan(1.5f),
					("满" + str1 + "送").length(), SS1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (huodong.getPtype().toString().equals("between_discount")) {
			// Range label puts the less price first: with less 3 and full 5 the text is "3-5折";
			// the first span (0 to 2) takes "3-" and the second (2 to 4) takes "5折", so the whole
			// label is enlarged.
			String str1 = huodong.getFull_price().toString();
			String str2 = huodong.getLess_price().toString();
			String ss = str2 + "-" + str1 + "折";
			SS1 = new SpannableString(ss);
			SS1.setSpan(new RelativeSizeSpan(1.5f), 0, str2.length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SS1.setSpan(new RelativeSizeSpan(1.5f), str2.length() + 1,
					SS1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		disCountText.setText(SS1);
	}

	public void back(View v) {
		finish();
	}

	// 获取活动的brands
	public void getBrands() {
		// Brands are requested by the shared record's id, so without a record the app restarts
		// from its launch screen instead.
		if (LoginFactory.activityClass == null) {
			resetApp();
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// mlist is replaced by the request result, which may be null; the null and empty
				// cases are both handled on the UI thread below.
				mlist = HttpFactory.getInstance().getBrands(mContext,
						LoginFactory.activityClass.getId());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With no brands the brand header and grid are hidden, but the
						// other-activities request still runs.
						if (mlist == null || mlist.size() == 0) {
							brand_line.setVisibility(View.GONE);
							mGridView.setVisibility(View.GONE);
							getOtherActivity();
						} else {
							brand_line.setVisibility(View.VISIBLE);
							mGridView.setVisibility(View.VISIBLE);

							mGridView.setAdapter(new BrandViewAdapter(
									mContext, mlist));
							getOtherActivity();
							mGridView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											Intent intent = new Intent(
													getApplicationContext(),
													ActivityBrand.class);
											Bundle bundle = new Bundle();
											// The clicked brand's id and name are passed to
											// ActivityBrand through the bundle.
											BrandClass brand = (BrandClass) arg0.getItemAtPosition(arg2);
											bundle.putString("brand_id",
													brand.getId());
											bundle.putString("name", brand.getName());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
						}
					}
				});
			}
		}).start();

	}

	// 获取该商场的其他活动
	public void getOtherActivity() {
		// mContext is nulled in onDestroy, so it is restored here before being used by the request
		// and the adapter.
		if (mContext == null)
			mContext = this;

		// The other-activities request needs both the shop id and this activity's id, so a missing
		// value restarts the app instead.
		if (LoginFactory.activityClass == null
				|| LoginFactory.activityClass.getShop_id() == null
				|| LoginFactory.activityClass.getId() == null) {
			resetApp();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				mList2 = HttpFactory.getInstance().getMallActivity(mContext,
						LoginFactory.activityClass.getShop_id(),
						LoginFactory.activityClass.getId());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 这个mListView也要进行监听
						mListView.setAdapter(new DetailAcAdapter(mContext,
								mList2));
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// Clicking another activity makes it the shared record and reloads
								// this same screen in place rather than opening a new one.
								LoginFactory.activityClass = (ActivityClass) arg0.getItemAtPosition(arg2);
								// Scrolling to the top shows the reloaded header, which would
								// otherwise stay at the list's scroll position.
								deatail.fullScroll(View.FOCUS_UP);// 滚到顶部
								had_collect = false;
								init();
							}
						});
					}
				});
			}
		}).start();

	}

	public void ShareClick(View v) {
		MobclickAgent.onEvent(mContext, "share_activity");
		String shareLink;
		if (LoginFactory.activityClass == null) {
			resetApp();
			return ;
		}
		// The second URL is preferred when it is non-null and non-empty; otherwise the main URL is
		// shared.
		if (LoginFactory.activityClass.getSecond_url() != null
				&& !LoginFactory.activityClass.getSecond_url().equals(""))
			shareLink = LoginFactory.activityClass.getSecond_url();
		else
			shareLink = LoginFactory.activityClass.getUrl();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		mController.getConfig().supportQQPlatform(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY",
				shareLink);
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		mController.getConfig().setSsoHandler(
				new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
						"YOUR_QQ_APP_KEY"));

		// The same link is set as the target for the QQ Zone handler, the WeChat handlers and the
		// share text below, so every platform points to one page.
		QZoneSsoHandler.setTargetUrl(shareLink);
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(
				mContext, appID, shareLink);
		UMWXHandler wxCircleHandler = mController.getConfig()
				.supportWXCirclePlatform(mContext, appID, shareLink);
		// Douban and Renren are removed, and setPlatforms fixes which platforms the share panel
		// offers and in what order.
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.RENREN);
		mController.getConfig().setPlatforms(SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.QZONE);

		wxHandler.setWXTitle("來自正品折扣的宝贝");
		wxCircleHandler.setWXTitle("來自正品折扣的宝贝");

		mController.setShareMedia(new UMImage(this,
				LoginFactory.activityClass.getImage_url()));

		// The share text embeds the activity name and the chosen link.
		mController.setShareContent("告诉你一个秘密：我在【正品折扣】上看到【"
				+ LoginFactory.activityClass.getName() + "】!" + shareLink
				+ "\n还有更多最低折扣的正品活动，速度来抢吧！");
		mController.openShare(this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Platform login during sharing returns through this callback; the handler registered for
		// this request code finishes that authorization.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);

		}

	}

	// 点击进入官网
	public void openWebView(View v) {
		MobclickAgent.onEvent(mContext, "activity_web");
		// Reads the shared record directly, so this handler depends on init having shown a
		// non-null record.
		ActivityClass better = LoginFactory.activityClass;
		Intent intent = new Intent(mContext, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", better.getUrl());
		bundle.putString("shop_id", better.getShop_id());
		bundle.putString("second_url", better.getSecond_url());
		intent.putExtras(bundle);

		startActivity(intent);
	}

	public void close(View v) {
		finish();
	}

	public void scClick(View v) {

		// A user id of 0 means no one is logged in, so the login screen opens and nothing is
		// collected.
		if (ZpzkUtil.getUserId(mContext) == 0) {

			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			// A repeated tap after a request has been sent only repeats the notice and the
			// collected icon.
			if (had_collect) {
				toastMsg(mContext, "您已收藏过该活动，随时可以到收藏页查看");
				collecing.setImageResource(R.drawable.collect_icon_down);
				return;
			}
			if (LoginFactory.activityClass == null) {
				this.resetApp();
				return ;
			}

			// Set before the request starts so taps during the request cannot send a duplicate.
			had_collect = true;
			// 把这个收藏了 , 然告诉服务器
			new Thread(new Runnable() {
				@Override
				public void run() {
					final BaseClass mBaseClass = HttpFactory.getInstance()
							.storeUp(mContext,
									LoginFactory.activityClass.getName(),
									LoginFactory.activityClass.getShop_id(),
									LoginFactory.activityClass.getUrl());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null response means the server could not be reached; the flag is
							// cleared so the user can try again.
							if (mBaseClass == null) {
								toastMsg(mContext, "与服务器失去连接，请稍后重试");
								had_collect = false;
							} else {
								// A false flag means the server already had this activity saved;
								// either way the icon switches to collected.
								if (mBaseClass.getFlag())
									;
								else
									toastMsg(mContext, "您已收藏过该活动");
								collecing
										.setImageResource(R.drawable.collect_icon_down);
							}

						}
					});
				}
			}).start();
			MobclickAgent.onEvent(getApplicationContext(), "collect_activity");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing the context and share controller here keeps them from being held after the
		// screen closes; onStart restores mContext if the screen is shown again.
		mContext = null;
		mController.setShareImage(null);
		mController = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mContext = this;
	}
	
	void resetApp() {
		// Restarts from the app's launch screen; CLEAR_TOP removes activities above it in the
		// task, and this screen itself is not finished here.
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

}
