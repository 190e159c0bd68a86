/*
 * Shows the user's liked products in a pull-to-refresh grid, fetched page by page from
 * HttpFactory.getLoveClasses on a background thread and applied on the UI thread. A pull-down or
 * onResume sets page to 1 and calls init. onScroll raises page and detaches itself, and initData
 * reattaches it after the page is shown, so one scroll does not request the same page twice. A
 * long press removes an item through cancelLove and lowers the count in the title, and a tap opens
 * the item's detail page through the trade SDK. Two back presses within two seconds clear the
 * image caches and end the process.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.adpter.MLoveDanPinListAdapter;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.UILApplication;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.modle.MyLoveClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MloveActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {


	private PullToRefreshGridView mPullToRefreshGridView;
	MLoveDanPinListAdapter mAdapter;
	GridView mGridView;
	private LinearLayout jiazai;
	private TextView mTextView;
	private ProgressBar mProgressBar;
	List<DanPinClass> mClasses;
	/**
	 * 1-based page passed to getLoveClasses. A pull-down and onResume reset it to 1, and onScroll
	 * raises it before each further load.
	 */
	int page = 1;
	/**
	 * Server total shown in the title as 喜欢（n）. onItemLongClick decrements it locally after each
	 * removal that succeeds, without refetching.
	 */
	int total_num = 0;
	String title = "";
	Timer mytimer2;
	/**
	 * Volatile because the TimerTask clears it on the timer thread while onBackPressed reads it on
	 * the UI thread.
	 */
	volatile boolean isexit;
	TextView title_text;
	private int lastVisiblePosition = 0, lastVisiblePositionY = 0;
	LinearLayout like_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_recive_product);
		mContext = this;
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("喜欢");
		like_bg = (LinearLayout) findViewById(R.id.mine_bg);
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.recive_product);
		// The inner GridView takes the adapter and the item and scroll listeners; the wrapper only
		// handles the pull gesture.
		mGridView = mPullToRefreshGridView.getRefreshableView();
		jiazai = (LinearLayout) findViewById(R.id.jiazai);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mClasses = new ArrayList<DanPinClass>();
		Toast.makeText(getApplicationContext(), "长按就能取消你不喜欢的宝贝", 2000).show();
		mPullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Restarting at page 1 makes init replace mClasses instead of appending to
						// it.
						page = 1;
						init();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {

					}

				});
	}

	/**
	 * Loads the current page of liked items in the background and shows it.
	 */
	private void init() {
		// The request runs off the UI thread, and every view change is posted back through
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				final MyLoveClass myLoveClass = HttpFactory.getInstance()
						.getLoveClasses(getApplicationContext(), page);
				runOnUiThread(new Runnable() {
					public void run() {
						mProgressBar.setVisibility(View.GONE);
						jiazai.setVisibility(View.GONE);
						if (myLoveClass == null) {
							toastMsg(mContext, "与服务器失去连接");
							mPullToRefreshGridView.onRefreshComplete();
						} else {
							// While the title is still plain 喜欢, it changes only for a nonzero
							// total. Once it shows a count, a total of 0 resets it: total 3 gives
							// 喜欢（3）, and a later 0 gives 喜欢 again.
							if ("喜欢".equals(title_text.getText())) {
								if (myLoveClass.getTotal() != 0) {
									total_num = myLoveClass.getTotal();
									title = "喜欢（" + total_num + "）";
									title_text.setText(title);
								}
							} else {
								if (myLoveClass.getTotal() != 0) {
									total_num = myLoveClass.getTotal();
									title = "喜欢（" + total_num + "）";

									title_text.setText(title);
								} else {
									title_text.setText("喜欢");
								}
							}
							// An empty page after the first marks the end. The scroll listener
							// stays detached, so no more pages are requested until initData
							// reattaches it after a refresh or removal. page keeps its raised
							// value.
							if (myLoveClass.getItems().size() == 0) {
								if (page != 1) {
									toastMsg(getApplicationContext(), "无更多喜欢内容");
									mPullToRefreshGridView.onRefreshComplete();
									mGridView.setOnScrollListener(null);
									jiazai.setVisibility(View.GONE);
									return;
								} else {
									like_bg.setVisibility(View.VISIBLE);
									mGridView.setVisibility(View.GONE);
								}
							}
							// On page 1 the list object is replaced and the adapter dropped, so
							// initData binds a new adapter to the new list. Later pages append in
							// place, so the existing adapter sees them after notifyDataSetChanged.
							if (page == 1) {
								mClasses = myLoveClass.getItems();
								mAdapter = null;
							} else
								mClasses.addAll(myLoveClass.getItems());
							if (mClasses.size() == 0 && page == 1) {
								like_bg.setVisibility(View.VISIBLE);
								mGridView.setVisibility(View.GONE);
								mPullToRefreshGridView.onRefreshComplete();
							} else {
								like_bg.setVisibility(View.GONE);
								mGridView.setVisibility(View.VISIBLE);
								initData();
								mPullToRefreshGridView.onRefreshComplete();
							}
						}
					}
				});
			};
		}).start();

	}

	/**
	 * Creates the adapter on page 1 and only notifies it otherwise. It then reattaches the scroll
	 * listener that onScroll removed, which allows the next page load.
	 */
	private void initData() {
		if (page == 1) {
			mAdapter = new MLoveDanPinListAdapter(getApplicationContext(),
					mClasses);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();

		}
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position outside mClasses closes the screen instead of opening an item.
		if (mClasses != null && mClasses.size() > position) {
			DanPinClass dan = mClasses.get(position);
			MobclickAgent.onEvent(mContext, "go_buy");
			// An item without an id records only the analytics event. Otherwise the id is parsed
			// as a long for the detail page.
			if (dan.getItem_id() != null) {
				TaokeParams taokeParams = new TaokeParams();
				taokeParams.pid = "YOUR_TAOKE_PID";
				AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(this, new TradeProcessCallback() {

					@Override
					public void onFailure(int code, String msg) {
						// Only an order-confirmation failure is shown; other failure codes produce
						// no message.
						if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
							Toast.makeText(MloveActivity.this, "确认交易订单失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onPaySuccess(TradeResult arg0) {
						Toast.makeText(MloveActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
					}

				}, null, Long.parseLong(dan.getItem_id()), 1, null, taokeParams);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		System.out.println("----------------------------------");
		// Paging starts only once 15 items are held, so a first page shorter than that loads
		// nothing more. Example: with 15 items, first visible 9 and 6 visible, 9 + 6 >= 15 loads
		// page 2.
		if (mClasses.size() >= 15) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				jiazai.setVisibility(View.VISIBLE);
				page++;
				// Detaching before init stops later scroll callbacks during the request from
				// raising page again.
				mGridView.setOnScrollListener(null);
				init();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		boolean result = false;
		// The removal is applied only after the server answers with status "ok". Returning true
		// consumes the long press, so onItemClick does not also fire.
		if (mClasses != null && mClasses.size() >= position) {
			new Thread(new Runnable() {
				public void run() {
					final BaseClass base = HttpFactory.getInstance().cancelLove(
							getApplicationContext(),
							mClasses.get(position).getId(), "product");
					runOnUiThread(new Runnable() {
						public void run() {
							if (base == null) {
								toastMsg(getApplicationContext(), "无法连接到服务器，请重试");
							} else if (!"ok".equals(base.getStatus())) {
								toastMsg(getApplicationContext(), base.getMsg());
							} else {
								// Updates the count, the title and the list locally. initData then
								// notifies the adapter, or rebuilds it when page is 1.
								total_num--;
								title = "喜欢（" + total_num + "）";
								title_text.setText(title);
								mGridView.setOnScrollListener(MloveActivity.this);
								mClasses.remove(position);
								initData();
							}
						}
					});
				};
			}).start();
			result = true;
		}
		return result;
	}


	@Override
	protected void onResume() {
		System.out.println("+++++++++++++++++++++++++");
		super.onResume();
		// onCreate does not load, so the first display and each later return both reload from page
		// 1.
		page = 1;
		init();
	}

	// A second back press within two seconds clears the caches and exits.
	@Override
	public void onBackPressed() {
		if (!isexit) {
			isexit = true;
			// Cancelling the earlier timer leaves at most one pending reset. The new task clears
			// isexit after 2000 ms.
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
			Toast.makeText(MloveActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			mytimer2.schedule(task, 2000);
		} else {
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			// File.delete removes a directory only when it is empty, and its boolean result is not
			// checked here.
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
			// System.exit ends the whole process, not just this activity.
			System.exit(0);
		}

	}
}
