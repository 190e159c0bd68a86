/*
 * Shows one brand's detail page: it reads the brand id, display name and a notice flag from the
 * launching Intent, then starts two background requests, one checking whether the user follows the
 * brand and one fetching the brand's image, text and product groups. Each request hands its result
 * back to the UI thread through runOnUiThread, which fills the header view that init() attached to
 * the product list. hadFocused is set by the focus check and by to_focus, and it decides whether
 * the follow button adds or cancels the follow. When the page was opened with isNotice, leaving it
 * starts MainActivity in a fresh task.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pr.meihui.adpter.BrandProductsAdapter;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.BrandDetailClassNew;
import com.pr.meihui.modle.CheckFocusClass;
import com.pr.meihui.util.DipUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 品牌详情
 */
public class BrandDetailActivity extends BaseActivity {

	private ImageView big_image;
	private TextView brand_content;
	private TextView focus;
	private LinearLayout gender_tabs;
	private TextView tab1;
	private TextView tab2;
	private View headView;
	private LayoutInflater mInflater;
	private ListView products;
	private String brand_id;
	private String title;
	private TextView title_text;
	/**
	 * Follow state as last reported by the server; it stays false until checkFocus gets a non-null
	 * result, so a tap before then sends a follow request.
	 */
	boolean hadFocused;
	private ProgressBar mProgressBar;
	/**
	 * True when the launching Intent carried isNotice; back() and onBackPressed then rebuild
	 * MainActivity as a new task before finishing.
	 */
	private boolean isNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_detail_activity);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		brand_id = bundle.getString("brand_id");

		title = bundle.getString("name");
		isNotice = bundle.getBoolean("isNotice");
		MyBrandsActivity.isNeedRefrash = false;
		// init must run before the two requests start, because both of their UI-thread callbacks
		// write into views that init looks up.
		init();
		checkFocus();
		getData();
	}

	public void init() {
		title_text = (TextView) findViewById(R.id.title_text);
		// The name from the Intent is shown at once; getData replaces it with the server's name
		// once the brand is loaded.
		if (title != null)
			title_text.setText(title);
		mInflater = LayoutInflater.from(mContext);
		headView = mInflater.inflate(R.layout.brand_detail_head, null);
		big_image = (ImageView) headView.findViewById(R.id.big_image);
		// The header image spans the screen width, and its height is 275/640 of that width; e.g. a
		// 1080 px wide screen gives 1080*275/640 = 464 px after integer division.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ZpzkUtil.getScreenWidth(mContext), ZpzkUtil
						.getScreenWidth(mContext) * 275 / 640); // 长：宽
		lp.setMargins(0, 0, 0, DipUtil.sp2px(10, mContext));
		big_image.setLayoutParams(lp);
		brand_content = (TextView) headView.findViewById(R.id.brand_content);
		focus = (TextView) headView.findViewById(R.id.focus);
		gender_tabs = (LinearLayout) headView.findViewById(R.id.gender_tabs);
		tab1 = (TextView) headView.findViewById(R.id.tab1);
		tab2 = (TextView) headView.findViewById(R.id.tab2);
		products = (ListView) findViewById(R.id.products);
		// The header is added to the ListView itself, so it stays in place when the tabs later
		// swap adapters.
		products.addHeaderView(headView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	private void checkFocus() {
		// 检查用户是否关注了该品牌
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This network call runs off the UI thread; a null result leaves the label and
				// hadFocused unchanged, but the button is still made clickable.
				final CheckFocusClass mCheckFocusClass = HttpFactory
						.getInstance().getCheckFocusClass(
								BrandDetailActivity.this.getApplicationContext(),
								brand_id, "brand");

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						focus.setClickable(true);
						if (mCheckFocusClass != null) {
							if (mCheckFocusClass.isFlag()) {
								hadFocused = true;
								focus.setText("-  取消关注  -");
							} else {
								hadFocused = false;
								focus.setText("+  关注");
							}
						}
					}

				});
			}
		}).start();

	}

	private void getData() {

		// 请求品牌数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				final BrandDetailClassNew brandDetail = HttpFactory
						.getInstance().getBrandDetail(mContext, brand_id);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
						// There are three outcomes: null means the request failed, a result with
						// no name means the brand was not found, and otherwise the header is
						// filled.
						if (brandDetail == null) {
							toastMsg(mContext, "网络错误，请重试");
						} else {
							if (brandDetail.getName() == null) {
								toastMsg(mContext, "对不起，暂时找不到该品牌");
							} else {
								ImageHelper.displayImage(
										brandDetail.getImage_path(), big_image);
								title_text.setText(brandDetail.getName());
								brand_content.setText(brandDetail.getDetail());

								// The list gets an adapter only when there is at least one gender
								// group; the first group is shown by default, which matches tab1.
								if (brandDetail.getItems() != null
										&& brandDetail.getItems().size() != 0) {
									initGenderTabs(brandDetail);
									products.setAdapter(new BrandProductsAdapter(
											mContext, brandDetail.getItems()
													.get(0).getProducts(),
											BrandDetailActivity.this));
								}
							}
						}
					}
				});
			}
		}).start();

	}

	public void initGenderTabs(final BrandDetailClassNew brandDetail) {
		// With a single group the tabs are never made visible; with two or more, only the first
		// two groups get tabs, each labelled gender plus count in full-width brackets, e.g. a
		// group with 12 items shows its gender followed by （12）.
		if (brandDetail.getItems().size() == 1)
			return;
		gender_tabs.setVisibility(View.VISIBLE);

		tab1.setText(brandDetail.getItems().get(0).getGender() + "（"
				+ brandDetail.getItems().get(0).getNum() + "）");
		tab2.setText(brandDetail.getItems().get(1).getGender() + "（"
				+ brandDetail.getItems().get(1).getNum() + "）");

		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("tab1");
				// Each tab swaps the shared background drawable and both text colours, then
				// replaces the adapter with that group's products.
				gender_tabs.setBackgroundResource(R.drawable.gender_tab_bg2);
				tab1.setTextColor(getResources().getColor(R.color.white));
				tab2.setTextColor(getResources().getColor(R.color.true_black));

				products.setAdapter(new BrandProductsAdapter(mContext,
						brandDetail.getItems().get(0).getProducts(),
						BrandDetailActivity.this));

			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("tab2");
				gender_tabs.setBackgroundResource(R.drawable.gender_tab_bg1);
				tab1.setTextColor(getResources().getColor(R.color.true_black));
				tab2.setTextColor(getResources().getColor(R.color.white));

				products.setAdapter(new BrandProductsAdapter(mContext,
						brandDetail.getItems().get(1).getProducts(),
						BrandDetailActivity.this));

			}
		});
	}

	public void to_focus(View view) {
		// mContext is set in onCreate; if it is null, the page simply closes.
		if (mContext == null) {
			finish();
			return;
		}
		// A user id of 0 is treated as not logged in, so LoginActivity opens instead of a request
		// being sent.
		if (ZpzkUtil.getUserId(mContext) == 0) {
			Intent mIntent = new Intent(mContext, LoginActivity.class);
			startActivity(mIntent);
		} else {
			if (brand_id == null) {
				finish();
				return;
			}
			// The button stays disabled until the request's callback runs, so repeated taps cannot
			// start overlapping requests; every callback path turns it back on.
			focus.setClickable(false);
			if (hadFocused) {
				// 取消关注
				new Thread(new Runnable() {

					@Override
					public void run() {
						final BaseClass base = HttpFactory.getInstance()
								.cancelLove(mContext, brand_id, "brand");

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// On failure, hadFocused and the label stay as they were, so the
								// user can tap again to retry.
								if (base == null) {
									toastMsg(mContext, "与服务器失去连接，请稍后重试");
									focus.setClickable(true);
								} else {
									toastMsg(mContext, base.getMsg());
									focus.setText("+  关注");
									hadFocused = false;
									focus.setClickable(true);
								}
							}
						});
					}
				}).start();
				// The analytics event is logged as soon as the thread starts, whether or not the
				// request later succeeds.
				MobclickAgent.onEvent(getApplicationContext(), "focus_brand_cancel");
			} else {

				// 关注
				new Thread(new Runnable() {

					@Override
					public void run() {
						final BaseClass base = HttpFactory.getInstance()
								.addLove(mContext, brand_id, "brand");

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (base == null) {
									toastMsg(mContext, "与服务器失去连接，请稍后重试");
									focus.setClickable(true);
								} else {
									hadFocused = true;
									focus.setText("-  取消关注  -");
									toastMsg(mContext, base.getMsg());
									focus.setClickable(true);
								}
							}
						});
					}
				}).start();
				MobclickAgent.onEvent(getApplicationContext(), "focus_brand");
			}
		}
	}

	public void back(View view) {
		// The page may have been opened from a notification with no screen below it, so
		// MainActivity is started with NEW_TASK|CLEAR_TASK to replace the task before this page
		// finishes.
		if(isNotice){
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// This follows the same rule as back(), so the title-bar button and the system back key
		// behave alike.
		if(isNotice){
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
		}
		super.onBackPressed();
	}
}
