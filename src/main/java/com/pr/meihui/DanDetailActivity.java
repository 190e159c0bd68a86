/*
 * Shows one product's details and lets the user favourite it, open its brand, buy it, or move to a
 * related product in the same screen. onCreate reads the product id from the launching extras and
 * starts getProducts, which fetches the detail on a worker thread and then, on the UI thread,
 * stores it in mDetailClass and calls init. init fills the views, starts checkLove and builds the
 * related grid, whose clicks replace id and call getProducts again. mDetailClass and id are shared
 * by every handler, and the favourite toggle relies on had_love and the loving flag.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.adpter.MLoveDanPinListAdapter;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.CheckFocusClass;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.modle.DetailClass;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.ReHeightImageView;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class DanDetailActivity extends BaseActivity {
	
	private TextView count_comment, from_shop;
	private LinearLayout comment_layout;
	LinearLayout share_layout;
	TextView titleView, priceView, mallText, relation_text,brand_name;
	ReHeightImageView imageView;
	GridView relation_list;
	ImageView likeing,brand_image;
	RelativeLayout brand;
	String ptype;
	/**
	 * Starts as an empty object and is replaced by each successful fetch; init, gotoBuy,
	 * openWebView and to_brand all read whichever product was loaded last.
	 */
	DetailClass mDetailClass = new DetailClass();
	/**
	 * Related products backing the grid; the item click indexes into it by grid position.
	 */
	List<DanPinClass> mList = new ArrayList<DanPinClass>();
	/**
	 * Id of the product on screen, set from the extras or from a related-item click and used by
	 * the fetch, the favourite check and the toggle.
	 */
	String id;
	
	ScrollView scro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobclickAgent.onEvent(getApplicationContext(), "product_detail");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dan_detail);
		mContext = this;
		scro = (ScrollView) findViewById(R.id.scro);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		relation_list = (GridView) findViewById(R.id.relation_list);
		titleView = (TextView) findViewById(R.id.titleText);
		priceView = (TextView) findViewById(R.id.price);
		mallText = (TextView) findViewById(R.id.mallText);
		imageView = (ReHeightImageView) findViewById(R.id.imageView);
		relation_text = (TextView) findViewById(R.id.relation_text);
		likeing = (ImageView) findViewById(R.id.likeing);
		brand_name =  (TextView) findViewById(R.id.brand_name);
		brand_image = (ImageView) findViewById(R.id.brand_image);
		brand = (RelativeLayout) findViewById(R.id.brand);
		
		from_shop =  (TextView) findViewById(R.id.from_shop);
		count_comment = (TextView) findViewById(R.id.count_comment);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		
		// A missing bundle and a missing "id" are handled alike: return to LoadingActivity with
		// CLEAR_TOP and finish. Only a present id starts a load.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.getString("id") != null) {
				id = mBundle.getString("id");
				getProducts();
			} else {
				startActivity(new Intent(this,LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		} else {
			startActivity(new Intent(this,LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
		
		// Runs on every path, including the ones that have just called finish.
		imageView.setFocusable(true);
		imageView.setFocusableInTouchMode(true);
		imageView.requestFocus();

	}

	/**
	 * Built as a field initializer, so it exists before onCreate runs.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	/**
	 * Can run more than once per activity, because a related-item click calls it again with a new
	 * id. Each call opens a new progress dialog in mpDialog, and both callback branches dismiss it
	 * and null it on the UI thread.
	 */
	private void getProducts() {
		mpDialog = DialogUtil.getProgressDialog(this, "正在加载。。。");
		new Thread(new Runnable() {
			public void run() {
				// Runs on the worker thread. A null result only dismisses the dialog and toasts,
				// leaving the previous product on screen and in the shared field.
				final DetailClass fetched = HttpFactory.getInstance().getDanDetail(
						getApplicationContext(), "product_detail?id=" + id);
				if (fetched == null) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (mpDialog != null) {
								mpDialog.dismiss();
								mpDialog = null;
							}
							Toast.makeText(mContext, "网络错误，请重试", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							if (mpDialog != null) {
								mpDialog.dismiss();
								mpDialog = null;
							}
							// Assigned on the UI thread, so init and the click handlers never see
							// a half-applied swap.
							mDetailClass = fetched;
							if (mDetailClass == null) {
								startActivity(new Intent(getApplicationContext(),LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								finish();
							} else {
								init();
								// Scrolls back to the top so a product opened from the related
								// grid starts at its header and not at the old scroll offset.
								scro.scrollTo(0, 0);
							}

						}
					});
				}
			}
		}).start();
	}

	/**
	 * checkLove starts first and finishes later on its own thread, so the heart icon can update
	 * after the text is already filled.
	 */
	public void init() {
		checkLove();
		titleView.setText(mDetailClass.getName());
		priceView.setText("￥" + mDetailClass.getPrice());

		String fromString = mDetailClass.getFrom();
		String countString = mDetailClass.getCount_comment();
		
		String brand_discountString = mDetailClass.getBrand_discount();
		String discountString = mDetailClass.getDiscount();
		if (brand_discountString != null && !"".equals(brand_discountString)) {
			brand_discountString = brand_discountString.substring(0, 2);

		}

		
		from_shop.setText(fromString);
		mallText.setText(discountString);
		count_comment.setText(countString);
		// A count that starts with "-" or "0" hides the comment block. For example "0" and "-1"
		// hide it and "12" shows it.
		if (countString.startsWith("-") || countString.startsWith("0")) {
			comment_layout.setVisibility(View.GONE);
		} else {
			comment_layout.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(mDetailClass.getImage_url(),imageView);
		// The brand row is shown only when the brand object and its id are both present. Otherwise
		// it stays hidden, including when a previous product had shown it.
		if(mDetailClass.getBrand()==null||mDetailClass.getBrand().getId()==null){
			brand.setVisibility(View.GONE);
		}else{
			brand.setVisibility(View.VISIBLE);
			brand_name.setText(mDetailClass.getBrand().getName());
			ImageLoader.getInstance().displayImage(mDetailClass.getBrand().getImage_url(), brand_image);
		}
		
		init_relation();
	}

	
	boolean had_love;  //是否已经收藏
	
	/**
	 * Asks the server whether the product with the current id is favourited, with the type
	 * "product". A null reply only toasts, leaving had_love and the icon unchanged.
	 */
	public void checkLove() {
		new Thread(new Runnable() {
			public void run() {
				final CheckFocusClass mCheckFocusClass = HttpFactory.getInstance().getCheckFocusClass(getApplicationContext(),
						id, "product");

				runOnUiThread(new Runnable() {
					public void run() {
						if (mCheckFocusClass == null) {
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
						} else {
							had_love = mCheckFocusClass.isFlag();
							if (had_love) {
								likeing.setImageResource(R.drawable.like_icond);

							} else {
								likeing.setImageResource(R.drawable.like_icon);

							}
						}
					}
				});

			}
		}).start();
	}

	/**
	 * A null or empty list hides the header and clears the adapter, so the previous product's
	 * related items do not stay visible. Otherwise the list is rebound and a click loads the
	 * chosen item in place.
	 */
	private void init_relation() {
		if (mDetailClass == null) {
			finish();
		} else {
			if((mDetailClass.getRelation_list()==null)||(mDetailClass.getRelation_list().size()==0)){
				relation_text.setVisibility(View.GONE);
				relation_list.setAdapter(null);
			}else{
				relation_text.setVisibility(View.VISIBLE);
				mList = mDetailClass.getRelation_list();
				relation_list.setAdapter(new MLoveDanPinListAdapter(
						getApplicationContext(), mList));
				relation_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (mList == null) {
							finish();
						} else {
							// arg2 is the grid position, which matches the index in mList because
							// the adapter was built from that list.
							id = mList.get(arg2).getId();
							getProducts();
						}
					}
				});
			}
			
		}
	}
	

	/**
	 * True while an add or cancel request is in flight. Taps are ignored until the UI-thread
	 * callback resets it, whether the request succeeded or not.
	 */
	boolean loving;

	public void scClick(View v) {
		// A user id of 0 means no one is logged in, so the tap opens LoginActivity and changes
		// nothing.
		if (ZpzkUtil.getUserId(mContext) == 0) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			if (id == null) {
				finish();
			} else {
				if (!loving) {
					loving = true;
					// had_love picks the direction. If it is true, cancelLove runs and success
					// sets it false with the empty icon. If it is false, addLove runs and success
					// sets it true with the filled icon. On failure both keep the old state.
					if (had_love) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								final BaseClass base = HttpFactory.getInstance().cancelLove(
										mContext, id, "product");
								runOnUiThread(new Runnable() {
									public void run() {
										loving = false;
										if (base == null) {
											toastMsg(mContext,
													"无法连接到服务器，请重试");
										} else {

												had_love = false;
												likeing.setImageResource(R.drawable.like_icon);
												toastMsg(mContext,
														base.getMsg());
												MobclickAgent.onEvent(mContext, "collect_product_canccel");
										}
									}
								});

							}
						}).start();
					} else {
						new Thread(new Runnable() {
							public void run() {
								final BaseClass base = HttpFactory.getInstance().addLove(
										mContext, id, "product");
								runOnUiThread(new Runnable() {
									public void run() {
										loving = false;
										if (base == null) {
											toastMsg(mContext,
													"无法连接到服务器，请重试");
										} else {
											 
												had_love = true;
												likeing.setImageResource(R.drawable.like_icond);
												toastMsg(mContext,
														base.getMsg());
												MobclickAgent.onEvent(mContext, "collect_product");
										}
									}
								});
							}
						}).start();
					}
				}
			}
		}

	}

	public void back(View v) {
			finish();

	}

	
	
	/**
	 * Uses the trade SDK's item page when a tmall id is present; that id must be a decimal number
	 * because it goes through Long.parseLong. Otherwise url_map opens in the app's web view.
	 */
	public void gotoBuy(View view) {
		MobclickAgent.onEvent(mContext, "go_buy");
		// 淘宝SDK
		if(mDetailClass.getTmall_id()!=null){
			TaokeParams taokeParams = new TaokeParams();
			taokeParams.pid = "YOUR_TAOKE_PID";

			TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
			TaeSDK.showTaokeItemDetailByItemId(this, new TradeProcessCallback() {

				@Override
				public void onPaySuccess(TradeResult tradeResult) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onFailure(int code, String msg) {
					// 优先处理错误码ResultCode.QUERY_ORDER_RESULT_EXCEPTION
					if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
						Toast.makeText(mContext, "确认交易订单失败", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, "交易取消", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}, taeWebViewUiSettings, Long.parseLong( mDetailClass.getTmall_id()), 1, null , taokeParams);
		}else{
			openWebView(mDetailClass.getUrl_map());
		}
	}
	
	/**
	 * Passes the url and the product name, and adds "second_url" only when it is non-empty, so
	 * otherwise WebViewActivity receives no such key.
	 */
	public void openWebView(String url) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("name", mDetailClass.getName());
		if(mDetailClass.getSecond_url()!=null&&!mDetailClass.getSecond_url().equals("")){
			bundle.putString("second_url", mDetailClass.getSecond_url());
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Hands the brand's name, id and image url to ActivityBrand. If no detail or no brand is
	 * loaded, it falls back to the loading screen.
	 */
	public void to_brand(View v){
		if(mDetailClass==null||mDetailClass.getBrand()==null){
			startActivity(new Intent(this,LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}else{
			Bundle mBundle = new Bundle();
			mBundle.putString("name", mDetailClass.getBrand().getName());
			mBundle.putString("brand_id", mDetailClass.getBrand().getId());
			mBundle.putString("pic_path", mDetailClass.getBrand().getImage_url());
			Intent intent = new Intent(mContext,ActivityBrand.class);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}

	
}
