/*
 * Shows a paged feed list with pull-down refresh, loading further pages on scroll, and exits the
 * app on a second back press. onCreate sets up the views and starts the first fetch. getData loads
 * a page on a worker thread and passes the result to the UI thread, where it replaces or extends
 * feeds and calls showPro. showPro builds or updates the adapter, advances page and re-registers
 * the scroll listener; onScroll removes that listener before asking for the next page. The fields
 * page, doing and loads link these steps: the worker thread reads page when it starts, and page
 * advances only after a page is shown.
 */
package com.pr.meihui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.adpter.FeedAdapter;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.UILApplication;
import com.pr.meihui.modle.FeedClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FeedActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private FeedAdapter mAdapter;
    private ProgressBar mProgressBar;
    private View mfooterView;
    /**
     * The next page to request. It starts at 1, a pull-down resets it to 1, and showPro increments
     * it after each non-empty result, so it is 2 once page 1 is on screen.
     */
    int page = 1;
    private List<FeedClass> feeds;
    Activity activity;
    boolean doing;
    /** Counts the fetches started; a result is shown only if no later fetch began after it. */
    int loads;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feed);
        this.mContext = this;
        activity = this;
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pro_list);
        mListView = mPullToRefreshListView.getRefreshableView();
        mfooterView = this.getLayoutInflater().inflate(R.layout.refresh_footer,
                null);
        // The footer is added here, before showPro sets any adapter, which older Android versions
        // require.
        mListView.addFooterView(mfooterView);
        mProgressBar = (ProgressBar) findViewById(R.id.feed_progressbar);
        // The first fetch runs with page 1, and its result, whatever it is, hides mProgressBar.
        getData();
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        page = 1;
                        // A page still loading is dropped for the refresh, see loads.
                        doing = false;
                        getData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up does nothing here; onScroll handles paging instead.
                        return;
                    }

                });
    }

    private void getData() {
        // Only one fetch runs at a time. The flag is cleared on the UI thread once a result
        // arrives, whether empty or failed, and calls made before then are ignored, except a
        // pull-down, which starts at once.
        if (!doing) {
            doing = true;
            // For example, if fetch 1 is still loading and a pull-down starts fetch 2, loads
            // becomes 2. When fetch 1 returns, 1 != 2, so its result is discarded and doing stays
            // true until fetch 2 returns.
            final int load = ++loads;
            new Thread(new Runnable() {
                public void run() {
                    final List<FeedClass> fetchedFeeds = 
                            HttpFactory.getInstance().getFeeds(mContext, page);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (load != loads) {
                                return;
                            }
                            mProgressBar.setVisibility(View.GONE);
                            if (fetchedFeeds == null) {
                                doing = false;
                                toastMsg(mContext, "网络连接失败，请重试");
                                mfooterView.setVisibility(View.GONE);
                                mPullToRefreshListView.onRefreshComplete();
                            } else {
                                doing = false;
                                if (fetchedFeeds.size() == 0) {
                                    toastMsg(mContext, "更多商品小编努力编辑中");
                                    mfooterView.setVisibility(View.GONE);
                                    mPullToRefreshListView.onRefreshComplete();
                                } else {
                                    // Page 1 replaces the list. The footer, and with it further
                                    // paging, is enabled only for more than five items: with
                                    // exactly 5, the footer is hidden and onScroll never asks for
                                    // page 2.
                                    if (page == 1) {
                                        feeds = fetchedFeeds;
                                        if (feeds.size() > 5) {
                                            mfooterView.setVisibility(View.VISIBLE);
                                        } else {
                                            mfooterView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Later pages are appended to the list the adapter already
                                        // holds, and the footer stays visible so another page can
                                        // be requested.
                                        feeds.addAll(fetchedFeeds);
                                        mfooterView.setVisibility(View.VISIBLE);
                                    }
                                    showPro();
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * On page 1, a new adapter is built over feeds; on later pages, the existing adapter gets the
     * grown list and redraws. If a fetch fails or returns nothing, this method is not reached, so
     * a listener removed in onScroll stays off until a later result is shown.
     */
    void showPro() {
        if (page != 1) {
            mAdapter.setList(feeds);
            mAdapter.notifyDataSetChanged();
        } else {
            // mAdapter is only created here, and the first result shown is always page 1, because
            // page starts at 1 and a pull-down resets it.
            mAdapter = new FeedAdapter(mContext, activity, feeds);
            mListView.setAdapter(mAdapter);
        }
        page++;
        mListView.setOnScrollListener(this);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Load the next page once the footer row comes into view
        if (mfooterView.getVisibility() != View.GONE) {
            // The footer is the last row. With 10 items plus the footer, getCount is 11, so this
            // fires when position 10 is visible.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Removing the listener stops further scroll callbacks from starting more fetches
                // while this one loads.
                mListView.setOnScrollListener(null);
                mfooterView.setVisibility(View.VISIBLE);
                getData();
            }
        }
    }

    /**
     * Volatile because the Timer thread clears it while the UI thread reads it.
     */
    volatile boolean isexit;
    Timer mytimer2;

    public void onBackPressed() {
        // A second press within two seconds exits the app
        if (!isexit) {
            isexit = true;
            // Cancels the earlier timer's thread before a new one is created.
            if (mytimer2 != null) {
                mytimer2.cancel();
            }
            mytimer2 = new Timer();

            TimerTask timerTask2 = new TimerTask() {

                @Override
                public void run() {
                    isexit = false;
                }
            };
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mytimer2.schedule(timerTask2, 2000);
        } else {
            // On the second press, clears the image loader caches, deletes the two directories if
            // they exist, calls the session and home helpers, then ends the process.
            JPushInterface.init(getApplicationContext());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .clearDiscCache();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .clearDiskCache();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .clearMemoryCache();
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
            // Ends the whole process rather than only finishing this activity.
            System.exit(0);
        }
    }
}
