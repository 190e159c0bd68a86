/*
 * Lists the user's followed brands in a pull-to-refresh list, paged through
 * HttpFactory.getMyBrands. reload empties the list and sets page 1. init fetches on a background
 * thread and merges the result on the UI thread. repData binds or notifies the adapter, advances
 * page and reattaches the scroll listener, which onScroll detaches before each load. The footer
 * shows either a pull-to-load hint or a link to OtherBrandsActivity, and onScroll reads the hint's
 * visibility to decide whether more pages are fetched.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.adpter.MyFavoBrandsAdapter;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.UILApplication;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.modle.MyBrandClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyBrandsActivity extends BaseActivity implements AbsListView.OnScrollListener {

	volatile boolean isexit;
	Timer mytimer2;
	/**
	 * Static, so it can be set without an instance; it holds the title view of the most recently
	 * created activity.
	 */
	public static TextView brand_title;
	private ProgressBar mProgressBar;
	MyFavoBrandsAdapter mAdapter;
	ListView brand_list;
	PullToRefreshListView mPullToRefreshListView;
	List<BrandClass> myBrands;
	/**
	 * onResume reloads only when this is true. onCreate clears it and the first onResume sets it,
	 * so the first resume skips a second load and later resumes reload.
	 */
	public static boolean isNeedRefrash;
	public static int total = 0;
	LinearLayout sc_bg;
	private View mfooterView;
	/**
	 * Number of the next page to request. repData advances it after each bind, so page is 2 once
	 * page 1 is shown.
	 */
	int page = 1;
	private boolean isOver = false;
	/**
	 * Static so the static showFoot methods can switch them; they point at the footer of the
	 * latest activity.
	 */
	private static TextView mfooter_pull_to_load, mfooter_more_brand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collections);
		mContext = this;
		brand_title = (TextView) findViewById(R.id.mine_title);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		sc_bg = (LinearLayout) findViewById(R.id.sc_bg);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlist);
		myBrands = new ArrayList<BrandClass>();
		mfooterView = getLayoutInflater().inflate(
				R.layout.my_brands_refresh_footer, null);
		mfooter_pull_to_load = (TextView) mfooterView
				.findViewById(R.id.pull_to_load_text);
		mfooter_more_brand = (TextView) mfooterView
				.findViewById(R.id.more_brand);
		mfooter_more_brand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyBrandsActivity.this,
						OtherBrandsActivity.class);
				startActivity(intent);
			}
		});
		brand_list = mPullToRefreshListView.getRefreshableView();
		// The false flag makes the footer unselectable. It is added before any adapter is set.
		brand_list.addFooterView(mfooterView, brand_list, false);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reload();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		// Stops the first onResume from repeating the load that reload starts here.
		isNeedRefrash = false;
		reload();
	}

	/**
	 * Footer state for no further pages. Hiding the hint makes onScroll stop requesting.
	 */
	public static void showFootMoreBrand() {
		mfooter_pull_to_load.setVisibility(View.GONE);
		mfooter_more_brand.setVisibility(View.VISIBLE);
	}

	/**
	 * Footer state that lets onScroll request the next page.
	 */
	public static void showFootPullToLoad() {
		mfooter_pull_to_load.setVisibility(View.VISIBLE);
		mfooter_more_brand.setVisibility(View.GONE);
	}

	private void init() {
		new Thread(new Runnable() {
			public void run() {
				final MyBrandClass myBrandClass = HttpFactory.getInstance()
						.getMyBrands(getApplicationContext(), page);
				runOnUiThread(new Runnable() {
					public void run() {
						mProgressBar.setVisibility(View.GONE);
						if (myBrandClass == null) {
							toastMsg(getApplicationContext(), "与服务器失去连接，请稍后重试");
							mPullToRefreshListView.onRefreshComplete();
							mfooterView.setVisibility(View.GONE);
						} else {
							List<BrandClass> brands = myBrandClass.getItems();
							total = myBrandClass.getTotal();
							brand_title.setText("我的品牌（" + total + "）");
							// An empty response while brands are held ends paging. repData is not
							// called, so the list and page stay unchanged.
							if (myBrands.size() != 0 && brands.size() == 0) {
								toastMsg(mContext, "无更多喜欢品牌");
								isOver = true;
								showFootMoreBrand();
							} else {
								if (page == 1) {
									// On page 1 the returned list object becomes the backing list.
									myBrands = brands;
								} else {
									myBrands.addAll(brands);
									mfooterView.setVisibility(View.VISIBLE);
								}
								// A full page of 20 means more brands may follow.
								if (brands.size() == 20) {
									isOver = false;
									if (!isOver) {
										showFootPullToLoad();
									}
									mfooterView.setVisibility(View.VISIBLE);
								} else {
									isOver = true;
									if (isOver) {
										showFootMoreBrand();
									}
								}
								if (myBrands.size() == 0) {
									sc_bg.setVisibility(View.VISIBLE);
									mPullToRefreshListView
											.setVisibility(View.GONE);
								} else {
									sc_bg.setVisibility(View.GONE);
									mPullToRefreshListView
											.setVisibility(View.VISIBLE);
									repData();
									mPullToRefreshListView.onRefreshComplete();
								}
							}
						}
					}
				});
			};
		}).start();
	}

	private void repData() {
		// Page 1 needs a new adapter because reload and the page-1 branch replace the myBrands
		// object. Later pages only notify.
		if (page != 1) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new MyFavoBrandsAdapter(MyBrandsActivity.this,
					getApplicationContext(), myBrands);
			brand_list.setAdapter(mAdapter);
		}
		page++;
		brand_list.setOnScrollListener(this);
	}

	public void back(View v) {
		finish();
	}

	// A second back press within two seconds clears the caches and exits.
	@Override
	public void onBackPressed() {
		if (!isexit) {
			isexit = true;
			if (mytimer2 != null) {
				mytimer2.cancel();
			}
			mytimer2 = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isexit = false;
				}
			};
			Toast.makeText(MyBrandsActivity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mytimer2.schedule(task, 2000);
		} else {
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

	public void to_other_brands(View v) {
		Intent intent = new Intent(this, OtherBrandsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads only while the pull-to-load hint is visible, that is, after a full page of 20. The
		// listener is detached first so the same page is not requested again while the request
		// runs.
		if (mfooter_pull_to_load.getVisibility() != View.GONE) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				brand_list.setOnScrollListener(null);
				mfooterView.setVisibility(View.VISIBLE);
				init();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onResume() {
		if (isNeedRefrash) {
			reload();
		}
		isNeedRefrash = true;
		super.onResume();
	}

	/**
	 * Starting from a new empty list keeps the end-of-list check in init from treating page 1 as
	 * "no more".
	 */
	public void reload() {
		myBrands = new ArrayList<BrandClass>();
		page = 1;
		init();
	}
}
