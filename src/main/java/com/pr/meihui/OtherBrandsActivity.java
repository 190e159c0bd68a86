/*
 * Shows a paged list of brands fetched from the server. It loads the next page when the user
 * scrolls to a visible footer, and reloads from page 1 on pull-down. Each fetch runs on a worker
 * thread and posts its result to the UI thread, where init's callback shows an error toast, shows
 * an end-of-list toast, replaces the list or appends to it. page names the next page to request
 * and is advanced only by repData after a non-empty result is shown, so a failed or empty fetch
 * asks for the same page again. Tapping a row opens that brand's page with its id, name and
 * picture path.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pr.meihui.adpter.OtherFavoBrandsAdapter;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.HttpFactory;

import java.util.ArrayList;
import java.util.List;

public class OtherBrandsActivity extends BaseActivity implements AbsListView.OnScrollListener {
	TextView mine_title;
	LinearLayout sc_bg;

	PullToRefreshListView mPullToRefreshListView;
	private ProgressBar mProgressBar;
	ListView brand_list;
	int page = 1;
	List<BrandClass> myBrands;
	OtherFavoBrandsAdapter mAdapter;
	private View mfooterView;
	/** Counts the fetches started; a result is shown only if no later fetch began after it. */
	int loads;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collections_other);
		mContext = this;
		mine_title = (TextView) findViewById(R.id.mine_title);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		sc_bg = (LinearLayout) findViewById(R.id.sc_bg);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlist);
		myBrands = new ArrayList<BrandClass>();
		mfooterView = getLayoutInflater().inflate(R.layout.refresh_footer, null);
		brand_list = mPullToRefreshListView.getRefreshableView();
		// The footer is a non-selectable row that starts visible, but the scroll listener is
		// attached only in repData, so scrolling cannot start a load before the first page
		// arrives.
		brand_list.addFooterView(mfooterView, brand_list, false);

		init();
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the callback replace myBrands and build a fresh adapter
				// instead of appending.
				page = 1;
				System.out.println("----------------------" + page);
				init();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击每一项跳到对应品牌馆
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (myBrands == null) {
					finish();
				} else {
					Bundle mBundle = new Bundle();
					mBundle.putString("brand_id", myBrands.get(position).getId());
					mBundle.putString("name", myBrands.get(position).getName());
					mBundle.putString("pic_path", myBrands.get(position).getPic_path());
					startActivity(new Intent(getApplicationContext(), ActivityBrand.class).putExtras(mBundle));
				}
			}
		});

	}

	private void init() {// GetOtherBrand
		final int load = ++loads;
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("------------------------------------" + page);
				final List<BrandClass> otherBrands = HttpFactory.getInstance().getOtherBrands(getApplicationContext(),
						page);

				OtherBrandsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (load != loads) {
							return;
						}
						mProgressBar.setVisibility(View.GONE);
						mfooterView.setVisibility(View.GONE);
						// A null result means the request failed; page is left unchanged, so the
						// next attempt asks for the same page.
						if (otherBrands == null) {
							toastMsg(getApplicationContext(), "与服务器失去连接，请稍后重试");
							mPullToRefreshListView.onRefreshComplete();
						} else if (page != 1 && myBrands.size() != 0 && otherBrands.size() == 0) {
							toastMsg(mContext, "无更多品牌");
							mPullToRefreshListView.onRefreshComplete();
						} else {
							if (page == 1) {
								myBrands = otherBrands;
								// A first page of more than ten brands shows the footer so
								// scrolling can ask for page 2; for example, 12 brands show it,
								// and 10 hide it so no paging happens.
								if (myBrands.size() > 10) {
									mfooterView.setVisibility(View.VISIBLE);
								} else {
									mfooterView.setVisibility(View.GONE);

								}

							} else {

								myBrands.addAll(otherBrands);
								mfooterView.setVisibility(View.VISIBLE);
							}

							// An empty first page swaps the list for the empty-state background.
							if (myBrands.size() == 0) {
								sc_bg.setVisibility(View.VISIBLE);
								mPullToRefreshListView.setVisibility(View.GONE);
							} else {
								repData();
								mPullToRefreshListView.onRefreshComplete();
							}
						}

					}
				});
			}
		}).start();

	}

	private void repData() {
		// Later pages only notify the adapter that was built for page 1 over myBrands; page 1
		// builds a new adapter over the list that was just assigned.
		if (page != 1) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new OtherFavoBrandsAdapter(this, getApplicationContext(), myBrands);
			brand_list.setAdapter(mAdapter);
		}

		// For example, after page 1 is shown, page becomes 2, and the next scroll load asks for
		// it.
		page++;// 最后再让page+1
		// Attaching the listener again undoes its removal in onScroll, so the next load can start
		// only after this result has been shown.
		brand_list.setOnScrollListener(this);
	}

	// click
	public void back(View view) {
		finish();
	}

	public void to_other_brands(View view) {
		Intent mIntent = new Intent(this, OtherBrandsActivity.class);
	}

	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		System.out.println("--arg1:" + arg1 + "--arg2:" + arg2 + "--arg3:" + arg3);
		// arg1 is the first visible position, arg2 the visible count and arg3 the total item count
		// including the footer, so a sum reaching the total means the last row is on screen, e.g.
		// 5 + 7 >= 12.
		if (mfooterView.getVisibility() != View.GONE && arg1 + arg2 >= arg3) {
			System.out.println("---------------------------------");
			brand_list.setOnScrollListener(null);// 加载期间先移除滑动监听，避免重复加载
			mfooterView.setVisibility(View.VISIBLE);
			init();
		}
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
}
