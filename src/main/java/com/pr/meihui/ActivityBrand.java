/*
 * Shows the products of one brand, loaded page by page from a server, with a button to follow or
 * unfollow the brand. onCreate reads the name, brand_id and pic_path extras and closes the screen
 * if the name or brand_id is missing; init then checks follow state and fetches the first page,
 * each on its own thread, with results applied on the UI thread. Pulling down reloads from page 1,
 * and scrolling to a visible footer row fetches the next page. The loads counter drops stale
 * results, and page advances only after a non-empty page is shown.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.adpter.BrandDetailAdapter;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.CheckFocusClass;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityBrand extends BaseActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Number of the next page to request; starts at 1 and is advanced only in showPro.
	 */
	int page = 1;
	BrandDetailAdapter mAdapter;
	String brand_id, title, pic_path;
	private TextView titleView;
	ListView brand_list;
	
	ImageView add_focus;
	private ImageView brand_big_Image;
	
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * had mirrors the server's follow state for this brand; ok turns true after the first non-null
	 * product result, and from then on getProducts creates no progress dialog.
	 */
	boolean had, ok;
	private View mfooterView;
	/**
	 * mList is the accumulated list backing the adapter; mList2 holds the page most recently
	 * fetched.
	 */
	private List<DanPinClass> mList, mList2;
	/** Counts the loads started; a result is shown only if no later load began after it. */
	int loads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		mContext = this;
		Bundle b = getIntent().getExtras();
		if (b == null) {
			finish();
		} else {
			mList = new ArrayList<DanPinClass>();
			mList2 = new ArrayList<DanPinClass>();
			title = b.getString("name");
			brand_id = b.getString("brand_id");
			pic_path = b.getString("pic_path");
			if (title == null || title.equals("") || brand_id == null
					|| brand_id.equals("")) {
				finish();
			} else {
				// This flag is set while the screen is alive and cleared again in onDestroy.
				ZpzkUtil.setType2(getApplicationContext(), true);
				brand_big_Image=(ImageView)findViewById(R.id.brand_image);
				mfooterView = getLayoutInflater()
						.inflate(R.layout.refresh_footer, null);

				titleView = (TextView) findViewById(R.id.tital_text);
				titleView.setText(title + "");
				mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.brand_list);
				brand_list = mPullToRefreshListView.getRefreshableView();
				// The footer is added as a non-selectable row, and its visibility is what onScroll
				// checks to decide whether another page may exist.
				brand_list.addFooterView(mfooterView, brand_list, false);
				init();
				mPullToRefreshListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ListView> refreshView) {
								// Resetting to page 1 makes the result replace the list instead of
								// being appended.
								page = 1;
								getProducts();
							}

							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ListView> refreshView) {

							}
						});
			}
		}
	}

	private void init() {
		add_focus = (ImageView) findViewById(R.id.add_focus);
		// Focus toggling stays disabled until checkFocus gets an answer. Otherwise "had" could still
		// hold its default false and a tap would send an add for an already-followed brand.
		add_focus.setClickable(false);
		checkFocus();
		getProducts();
	}

	private void checkFocus() {
		Thread tr = new Thread(new Runnable() {
			@Override
			public void run() {
				final CheckFocusClass mCheckFocusClass = HttpFactory
						.getInstance().getCheckFocusClass(
								getApplicationContext(), brand_id, "brand");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On a null answer the button stays unclickable and the brand image is not
						// loaded, so following cannot be toggled on this screen.
						if (mCheckFocusClass != null) {
							add_focus.setClickable(true);
							ImageLoader
									.getInstance()
									.displayImage(
											pic_path + "",brand_big_Image);
									if (mCheckFocusClass.isFlag())
									{
										had=true;
										add_focus.setImageResource(R.drawable.guanzhu_down);
									}
									else
									{had=false;
										add_focus.setImageResource(R.drawable.guanzhu);
									}
						}
								
					}
				});
			}

		});

		tr.start();
	}

	private void getProducts() {
		if (!ok) {
			if (mpDialog == null) {
				mpDialog = DialogUtil.getProgressDialog(mContext, "正在加载。。。");
			}
		}
		// Each call takes a new number; e.g. if load 3 is running when a pull-down starts load 4,
		// load 3's result arrives with 3 != 4 and is ignored.
		final int load = ++loads;
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				final List<DanPinClass> fetched = HttpFactory.getInstance().getBrandProducts(
						mContext, brand_id, page);
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (load != loads) {
							return;
						}
						mList2 = fetched;
						if (mpDialog != null) {
							mpDialog.dismiss();
							mpDialog = null;
						}
						if (mList2 == null) {
							toastMsg(mContext, "与服务器失去连接，请稍后重试");
							mfooterView.setVisibility(View.GONE);
							mPullToRefreshListView.onRefreshComplete();
						} else {
							ok = true;
							// An empty page hides the footer, which stops onScroll from asking for
							// more, and page is not advanced.
							if (mList2.size() == 0) {
								toastMsg(mContext, "更多给力正品小编正在编辑中");
								mfooterView.setVisibility(View.GONE);
								mPullToRefreshListView.onRefreshComplete();
							} else {
								
								if (page == 1) {
									mList = mList2;
									// A first page of more than 5 items is taken as a sign that
									// more pages exist; with 4 items the footer is hidden and no
									// further page is loaded.
									if (mList.size() > 5) {
										mfooterView.setVisibility(View.VISIBLE);
									} else {
										mfooterView.setVisibility(View.GONE);
									}
								} else {
									mList.addAll(mList2);
									mfooterView.setVisibility(View.VISIBLE);
								}
								showPro();
								mPullToRefreshListView.onRefreshComplete();
							}
						}
					}
				});
			}
		});
		mThread.start();
	}

	void showPro() {
		// Page 1 gets a fresh adapter over mList; later pages hand the newly fetched page to the
		// existing adapter.
		if (page != 1) {
			mAdapter.setList(mList2);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new BrandDetailAdapter(mContext, mList);
			brand_list.setAdapter(mAdapter);
		}
		
		// Because page moves only here, a failed or empty fetch leaves the same page to be
		// requested again.
		page++;
		
		// Re-registers the listener that onScroll removes before fetching, re-arming next-page
		// loading.
		brand_list.setOnScrollListener(this);
	}
	
	public void to_focus(View v) {

		if (mContext == null) {
			finish();
		} else {
			// A user id of 0 is treated as not logged in, so the login screen opens instead.
			if (ZpzkUtil.getUserId(mContext) == 0) {
				startActivity(new Intent(mContext, LoginActivity.class));
			} else if(brand_id==null)
			{
				finish();
			}
			else 
			{
				// Disabled while a request runs so repeated taps cannot send overlapping add and
				// cancel calls; every callback path enables it again.
				add_focus.setClickable(false);
				if (had) {
					Thread tr = new Thread(new Runnable() {
						@Override
						public void run() {
							final BaseClass base = HttpFactory.getInstance()
									.cancelLove(mContext, brand_id,"brand");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
						if (base == null) {
							toastMsg(mContext, "与服务器失去连接，请稍后重试");
							add_focus.setClickable(true);
						} else {
							toastMsg(mContext, base.getMsg());
							add_focus
									.setImageResource(R.drawable.guanzhu);
							had = false;
							add_focus.setClickable(true);
						}
					}
				});

					}

					});
					tr.start();
					// The analytics event is sent when the request starts, whatever its outcome.
					MobclickAgent.onEvent(getApplicationContext(), "focus_brand_cancel");
				} else {
					Thread tr = new Thread(new Runnable() {
						@Override
						public void run() {
							final BaseClass base = HttpFactory.getInstance()
									.addLove(mContext,brand_id,"brand");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
							
									if (base == null) {
										toastMsg(mContext, "与服务器失去连接，请稍后重试");
										add_focus.setClickable(true);
									} else {
										had = true;
										add_focus.setImageResource(R.drawable.guanzhu_down);
										toastMsg(mContext, base.getMsg());
										add_focus.setClickable(true);
									}
								}
							});
						}
					});
					tr.start();
					MobclickAgent.onEvent(getApplicationContext(), "focus_brand");
				}
			}
		}

	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {

		// When the home-change flag is set it is cleared first, so this screen closes once rather
		// than on every later resume.
		if (ZpzkUtil.getHomeChange(mContext)) {
			ZpzkUtil.SetHomeChange(getApplicationContext(), false);
			finish();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		ZpzkUtil.setType2(getApplicationContext(), false);
		super.onDestroy();
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page once the footer row is reached
		if (mfooterView.getVisibility() != View.GONE) {
			// The footer is the list's last row, so this holds once the footer scrolls into view.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// Removing the listener keeps further scroll events during the fetch from starting
				// duplicate loads; showPro restores it after a non-empty page.
				brand_list.setOnScrollListener(null);
				mfooterView.setVisibility(View.VISIBLE);
				getProducts();
			}
		}
	}
}
