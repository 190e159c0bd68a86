/*
 * Binds a list of product feed items to rows. Each row shows a brand header, the product text, a
 * swipeable picture pager with dot indicators, a buy button, a love toggle and a share button. The
 * constructor and setList copy each item's loved flag and love count into maps keyed by list
 * position. getView reads those maps, and the love click handlers update them, so a toggle
 * survives the row being rebuilt. getView calls getBigImage before initPics, because initPics
 * needs the pager and dot container that getBigImage puts into the holder. Buy and love requests
 * run on background threads and post their results back through activity.runOnUiThread.
 */
package com.pr.meihui.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.BrandDetailActivity;
import com.pr.meihui.LoginActivity;
import com.pr.meihui.R;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.FeedClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.ChildViewPager;
import com.pr.meihui.view.MyView;
import com.pr.meihui.view.ReHeightImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends BaseAdapter {

	/**
	 * Holds one row's views. getView builds a new holder on every call and stores it as the row's
	 * tag. getBigImage fills headerView, headPager and select_view. The love and share listeners
	 * capture the holder to reach the heart overlay.
	 */
	class ViewHolder {
		TextView brand_name;// 品牌名字
		ImageView brand_image;// 品牌图片
		TextView name;
		TextView time;
		TextView detail;
		LinearLayout big_image;
		TextView go_buy;
		LinearLayout lover;
		ImageView lover_image;
		TextView lover_num;

		MyView headerView;
		ChildViewPager headPager;
		LinearLayout select_view;

		RelativeLayout back_brand, item_title;

		ImageView heart, share;

	}

	private Context mContext;// 获取数据源的上下文
	private List<FeedClass> mList;// 为所有数据源的加载项
	private LayoutInflater mInflater;// 获取LayoutInflater（布局转换器）
	private Activity activity;
	/**
	 * One flag for the whole adapter. While a love request from any row is pending, love clicks on
	 * every row are ignored. It is cleared on the UI thread when the response arrives, whether the
	 * request succeeded or failed.
	 */
	private boolean doing = false;// 防止重复提交
	/**
	 * Loved state and love count per list position. These are the values rows are drawn from, in
	 * place of the FeedClass fields, once the user has toggled.
	 */
	private Map<Integer, Boolean> isLoveds = new HashMap<Integer, Boolean>();
	private Map<Integer, Integer> love_nums = new HashMap<Integer, Integer>();
	/**
	 * A single share service used by every row. Each share click reconfigures it with that row's
	 * product before opening the panel.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	/**
	 * The list must be non-null, because its size is read here, unlike getCount, which treats null
	 * as empty.
	 */
	public FeedAdapter(Context context, Activity activity, List<FeedClass> list) {
		this.mContext = context;
		this.activity = activity;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
		for (int i = 0; i < list.size(); i++) {
			isLoveds.put(i, list.get(i).isIs_love());
			love_nums.put(i, list.get(i).getLove());
		}
	}

	/**
	 * Replaces both maps, so love toggles made against the previous list are discarded and the new
	 * list's own values take over. It does not notify the list view itself.
	 */
	public void setList(List<FeedClass> list) {
		this.mList = list;
		isLoveds = new HashMap<Integer, Boolean>();
		love_nums = new HashMap<Integer, Integer>();
		for (int i = 0; i < list.size(); i++) {
			isLoveds.put(i, list.get(i).isIs_love());
			love_nums.put(i, list.get(i).getLove());
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setList.
		return position;
	}

	@Override
	public View getView(final int position, View convert, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		final FeedClass feed = mList.get(position);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		convert = inflater.inflate(R.layout.feed_item, null);
		holder.brand_name = (TextView) convert.findViewById(R.id.brand_name);
		holder.brand_image = (ImageView) convert.findViewById(R.id.brand_image);
		holder.time = (TextView) convert.findViewById(R.id.time);
		holder.name = (TextView) convert.findViewById(R.id.name);
		holder.detail = (TextView) convert.findViewById(R.id.detail);
		holder.big_image = (LinearLayout) convert.findViewById(R.id.big_image);
		holder.go_buy = (TextView) convert.findViewById(R.id.go_buy);
		holder.lover = (LinearLayout) convert.findViewById(R.id.lover);
		holder.lover_image = (ImageView) convert
				.findViewById(R.id.lover_image);
		holder.lover_num = (TextView) convert.findViewById(R.id.lover_num);
		holder.heart = (ImageView) convert.findViewById(R.id.heart);
		holder.share = (ImageView) convert.findViewById(R.id.share);

		holder.back_brand = (RelativeLayout) convert
				.findViewById(R.id.back_brand);
		holder.item_title = (RelativeLayout) convert
				.findViewById(R.id.item_title);

		// The title bar and the back_brand area both open the brand detail screen, with the same
		// brand_id, name and pic_path extras.
		holder.item_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BrandDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("brand_id", feed.getBrand().getId());
				bundle.putString("name", feed.getBrand().getName());
				bundle.putString("pic_path", feed.getBrand().getPic_path());
				mContext.startActivity(intent.putExtras(bundle));
			}
		});
		holder.back_brand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BrandDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("brand_id", feed.getBrand().getId());
				bundle.putString("name", feed.getBrand().getName());
				bundle.putString("pic_path", feed.getBrand().getPic_path());
				mContext.startActivity(intent.putExtras(bundle));
			}
		});

		// Makes the heart overlay a square of screen width, the same size getBigImage gives the
		// picture pager, so the love animation covers the picture.
		holder.heart.setLayoutParams(new RelativeLayout.LayoutParams(
				ZpzkUtil.getScreenWidth(mContext), ZpzkUtil
						.getScreenWidth(mContext)));

		convert.setTag(holder);
		// 给ListView的item控件赋值，完成数据与视图的绑定
		holder.brand_name.setText(feed.getBrand().getName());
		ImageLoader.getInstance().displayImage(feed.getBrand().getPic_path(),
				holder.brand_image);
		holder.time.setText(feed.getTime());
		holder.name.setText(feed.getName());
		// A null or empty detail hides the text view instead of showing a blank line.
		if (feed.getDetail() == null || "".equals(feed.getDetail())) {
			holder.detail.setVisibility(View.GONE);
		} else {
			holder.detail.setText(feed.getDetail());
		}
		// Reset so that initPics builds the pager for this row. initPics sets it to true once it
		// has handled a picture.
		isPicLoaded = false;
		List<String> pic_paths = feed.getPic_paths();
		getBigImage(holder);
		initPics(pic_paths, holder);
		// The price is shown after a fixed label.
		holder.go_buy.setText("去购买  ￥" + feed.getPrice());
		holder.go_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the buy to the server on a background thread, then opens the item detail
				// through the Alibaba item service on the UI thread. A non-numeric item id makes
				// Long.parseLong throw inside the UI-thread runnable.
				new Thread(new Runnable() {

					@Override
					public void run() {
						HttpFactory.getInstance().to_buy(mContext,
								feed.getId());
						activity.runOnUiThread(new Runnable() {
							public void run() {
								TaokeParams taoKeParams = new TaokeParams();
								taoKeParams.pid = "TAOKE_PID_PLACEHOLDER";
								ItemService itemService = AlibabaSDK
										.getService(ItemService.class);
								itemService
										.showTaokeItemDetailByItemId(
												activity,
												new TradeProcessCallback() {
													@Override
													public void onPaySuccess(
															TradeResult result) {
														// 支付成功
														Toast.makeText(
																activity,
																"支付成功", Toast.LENGTH_SHORT).show();
													}

													@Override
													public void onFailure(
															int code, String msg) {
														// 支付失败
														if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
															Toast.makeText(
																	activity,
																	"确认交易订单失败",
																	Toast.LENGTH_SHORT).show();
														}
													}
												},
												null,
												Long.parseLong(feed.getItem_id()),
												1, null, taoKeParams);

							}
						});
					}
				}).start();

			}
		});

		// Unboxing needs an entry for this position. The constructor and setList create one for
		// every index of the list they were given.
		if (!isLoveds.get(position)) {
			holder.lover_image.setImageResource(R.drawable.icon_love);
		} else {
			holder.lover_image.setImageResource(R.drawable.icon_love_black);
		}
		holder.lover_num.setText(love_nums.get(position) + "");
		// The count and the loved flag ride on the views as tags. The click handler reads them
		// from the clicked view and updates them, rather than reading the maps.
		holder.lover_num.setTag(love_nums.get(position));
		holder.lover.setTag(isLoveds.get(position));
		holder.lover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ImageView l_image = (ImageView) v
						.findViewById(R.id.lover_image);
				final TextView l_num = (TextView) v.findViewById(R.id.lover_num);
				// A user id of 0 sends the user to the login screen and makes no request.
				if (ZpzkUtil.getUserId(mContext) == 0) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					if (!doing) {
						doing = true;
						// A tag of true means the item is currently loved, so the click cancels
						// the love; otherwise it adds one.
						if ((boolean) v.getTag()) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									final BaseClass base = HttpFactory
											.getInstance().cancelLove(mContext,
													feed.getId(), "product");
									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											doing = false;
											// A null result means no usable response. doing has
											// already been cleared, so the user can tap again to
											// retry.
											if (base == null) {
												Toast.makeText(mContext,
														"无法连接到服务器，请重试", Toast.LENGTH_SHORT).show();
											} else {
												v.setTag(false);
												l_image.setImageResource(R.drawable.icon_love);
												// For example, a count of 3 becomes 2. A count of 0
												// gives -1, so the count and the text stay unchanged
												// and only the loved flag is cleared.
												int love = (int) l_num.getTag() - 1;
												isLoveds.put(position, false);
												if (love >= 0) {
													isLoveds.remove(position);
													isLoveds.put(position,
															false);
													love_nums.remove(position);
													love_nums.put(position,
															love);
													l_num.setText(love + "");
													l_num.setTag(love);
												}
												Toast.makeText(mContext,
														base.getMsg(), Toast.LENGTH_SHORT).show();
												MobclickAgent.onEvent(mContext,
														"collect_product_canccel");
											}
										}
									});
								}
							}).start();
						} else {
							new Thread(new Runnable() {
								@Override
								public void run() {
									final BaseClass base = HttpFactory
											.getInstance().addLove(mContext,
													feed.getId(), "product");
									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											doing = false;
											if (base == null) {
												Toast.makeText(mContext,
														"无法连接到服务器，请重试", Toast.LENGTH_SHORT).show();
											} else {
												v.setTag(true);
												l_image.setImageResource(R.drawable.icon_love_black);
												// For example, a tag of 2 becomes 3. The text, the
												// tag and love_nums all get the new value.
												int love = (int) l_num.getTag() + 1;
												l_num.setText(love + "");
												l_num.setTag(love);
												isLoveds.remove(position);
												isLoveds.put(position, true);
												love_nums.remove(position);
												love_nums.put(position, love);
												Toast.makeText(mContext,
														base.getMsg(), Toast.LENGTH_SHORT).show();
												MobclickAgent.onEvent(mContext,
														"collect_product");

												// Grows the heart from nothing to full size around
												// its centre while fading it from 0.1 to 0.9 over
												// 500 ms. The listener shows the heart at the start
												// and hides it at the end; setFillAfter(false) stops
												// the final frame from lingering.
												ScaleAnimation sa = new ScaleAnimation(
														0.0f, 1.0f, 0.0f, 1.0f,
														Animation.RELATIVE_TO_SELF,
														0.5f,
														Animation.RELATIVE_TO_SELF,
														0.5f);
												AlphaAnimation alpha = new AlphaAnimation(
														0.1f, 0.9f);
												AnimationSet set_yuan = new AnimationSet(
														true);
												set_yuan.addAnimation(sa);
												set_yuan.addAnimation(alpha);
												set_yuan.setDuration(500);
												set_yuan.setFillAfter(false);
												set_yuan.setAnimationListener(new Animation.AnimationListener() {

													@Override
													public void onAnimationStart(
															Animation arg0) {
														holder.heart
																.setVisibility(View.VISIBLE);
													}

													@Override
													public void onAnimationRepeat(
															Animation arg0) {
													}

													@Override
													public void onAnimationEnd(
															Animation arg0) {
														holder.heart
																.setVisibility(View.GONE);
													}
												});
												holder.heart
														.startAnimation(set_yuan);
											}
										}
									});
								}
							}).start();
						}
					}
				}
			}
		});

		// Because mController is shared, every click sets the content, image, platform handlers
		// and platform list again, so the panel always carries this row's product.
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 微信特有属性
				String appID = "WX_APP_ID_PLACEHOLDER";
				// 对应平台url
				String uri = feed.getUrl();
				// Drops these two platforms from the share panel before the platform list is set.
				mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,
						SHARE_MEDIA.RENREN);
				// The share text wraps the product name and its URL in fixed wording.
				mController
						.setShareContent("\u544A\u8BC9\u4F60\u4E00\u4E2A\u79D8\u5BC6\uFF1A\u6211\u5728\u3010\u7F8E\u6C47\u3011\u4E0A\u770B\u5230\u3010"
								+ feed.getName()
								+ "\u3011!"
								+ uri
								+ "\n\u8FD8\u6709\u66F4\u591A\u5FC3\u52A8\u5B9D\u8D1D\uFF0C\u901F\u5EA6\u6765\u62A2\u5427\uFF01");
				mController.setShareMedia(new UMImage(activity, feed
						.getImage_url()));
				// 支持微信
				UMWXHandler wxHandler = mController.getConfig()
						.supportWXPlatform(activity, appID, uri);
				UMWXHandler wxCircleHandler = mController.getConfig()
						.supportWXCirclePlatform(activity, appID, uri);
				// 支持qq空间
				QZoneSsoHandler.setTargetUrl(uri);
				mController.getConfig().supportQQPlatform(activity,
						"QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER", uri);
				mController.getConfig().setSsoHandler(
						new QZoneSsoHandler(activity, "QQ_APP_ID_PLACEHOLDER",
								"QQ_APP_KEY_PLACEHOLDER"));
				mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
				// 设置分享到平台
				mController.getConfig().setPlatforms(SHARE_MEDIA.QZONE,
						SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
						SHARE_MEDIA.SMS);
				// Both WeChat handlers get the same title.
				wxHandler
						.setWXTitle("\u4F86\u81EA\u7F8E\u6C47\u7684\u5B9D\u8D1D");
				wxCircleHandler
						.setWXTitle("\u4F86\u81EA\u7F8E\u6C47\u7684\u5B9D\u8D1D");
				MobclickAgent.onEvent(mContext, "share_product");
				mController.openShare(activity, false);

			}
		});
		return convert;

	}

	/**
	 * Inflates the picture header into the row's big_image container and keeps its pager and dot
	 * container in the holder for initPics. It sizes the pager to a square of screen width.
	 */
	public void getBigImage(ViewHolder holder) {

		holder.headerView = (MyView) mInflater.inflate(R.layout.header, null);
		holder.headerView.setVisibility(View.VISIBLE);
		holder.big_image.addView(holder.headerView);
		holder.headPager = (ChildViewPager) holder.headerView
				.findViewById(R.id.headpager);
		holder.select_view = (LinearLayout) holder.headerView
				.findViewById(R.id.select_view);
		AppSession.saveScreenWidth(mContext);
		holder.headPager.setLayoutParams(new RelativeLayout.LayoutParams(ZpzkUtil
				.getScreenWidth(mContext), ZpzkUtil.getScreenWidth(mContext)));
	}

	/**
	 * A flag for the whole adapter, not per row. getView resets it before every initPics call.
	 */
	boolean isPicLoaded;

	/**
	 * Builds one page view and one dot per picture path, hands the pages to MyPageAdapter, and
	 * links page changes to the dots. An empty list yields a pager with no pages and no dots. A
	 * single path hides the dot row.
	 */
	void initPics(List<String> pic_paths, final ViewHolder holder) {
		List<ReHeightImageView> mViews = new ArrayList<ReHeightImageView>();
		List<View> picList = new ArrayList<View>();
		if (!isPicLoaded) {
			for (int i = 0; i < pic_paths.size(); i++) {
				View view = LayoutInflater.from(mContext.getApplicationContext())
						.inflate(R.layout.brand_images, null);
				picList.add(view);
				if (i < pic_paths.size()) {
					ReHeightImageView imageView = new ReHeightImageView(
							mContext.getApplicationContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					holder.select_view.addView(imageView);

					mViews.add(imageView);
				}
				// A single picture hides the dot row, since there is nothing to switch between.
				if (pic_paths.size() == 1) {
					holder.select_view.setVisibility(View.GONE);
				}
				isPicLoaded = true;
			}
			holder.headPager.setAdapter(new MyPageAdapter(picList, pic_paths));
			holder.headPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					System.out.println("onPageSelected");
					changedButton(index, mViews);
					holder.headPager.setCurrentItem(index, false);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					System.out.println("onPageScrolled");
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

			});
			// Starts on the first page and highlights the first dot before any swipe happens.
			holder.headPager.setCurrentItem(0);
			changedButton(0, mViews);
		}
	}

	/**
	 * Shows the blue dot at index x and the plain dot everywhere else. With 3 dots and x = 1, only
	 * the second dot is blue. An x outside the range leaves every dot plain.
	 */
	public void changedButton(int x, List<ReHeightImageView> mViews) {
		for (int index = 0; index < mViews.size(); index++) {
			ImageView mImageView = mViews.get(index);
			if (index == x) {
				mImageView.setImageResource(R.drawable.lab_point_blue);
			} else {
				mImageView.setImageResource(R.drawable.lab_point);

			}
		}
	}

	/**
	 * Pages are the views pre-inflated by initPics, one per path, matched by index.
	 * instantiateItem returns the view itself, which is why isViewFromObject compares by identity.
	 */
	class MyPageAdapter extends PagerAdapter {

		List<View> mPicList;
		List<String> mPic_paths;

		public MyPageAdapter(List<View> picList, List<String> pic_paths) {
			this.mPicList = picList;
			this.mPic_paths = pic_paths;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			System.out.println("destoryItem:" + position);
			((ViewPager) container).removeView(mPicList.get(position));
		}

		@Override
		public View instantiateItem(View container, int position) {
			System.out.println("instantiateItem:" + position);
			View view = mPicList.get(position);
			ReHeightImageView imageView = (ReHeightImageView) view
					.findViewById(R.id.images);
			// The picture loads each time a page is instantiated, so a page that was destroyed and
			// then revisited reloads its image.
			ImageHelper.displayImage(mPic_paths.get(position),
					imageView);
			((ViewPager) container).addView(view);
			return view;
		}
	}

}
