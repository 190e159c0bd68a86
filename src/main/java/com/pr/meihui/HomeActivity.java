/*
 * Runs the app's home screen as an outer ViewPager with two swipeable pages, each filled the first
 * time it is shown. The first page is a list of liked brands whose header holds a looping banner
 * carousel of brand activities. The second page is a pull-to-refresh list of activities that pages
 * on, can be filtered by tag and loads more when scrolled to its end. Both pages fetch data on
 * background threads and apply it through runOnUiThread. A Timer advances the banner; it is
 * cancelled and rebuilt on page switches, pause, resume and refresh. Pressing back twice within
 * two seconds clears the image caches and ends the process.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.adpter.HomeProductAdapter;
import com.pr.meihui.adpter.LineTagAdapter;
import com.pr.meihui.adpter.MainListAdapter;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.UILApplication;
import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.modle.BrandActivityClass;
import com.pr.meihui.modle.EasyBrandClass;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.LoginFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.ChildViewPager;
import com.pr.meihui.view.HorizontalListView;
import com.pr.meihui.view.ReHeightImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页
 * 
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        View.OnTouchListener {

    /**
     * Footer under the second-page list. It is shown once the list holds more than five items and
     * hidden when a load fails or returns nothing.
     */
    View footView;
    ViewPager mPagers;
    ListView mListView1, mListView2;
    LineTagAdapter lineTagAdapter;
    private HorizontalListView sort_name;
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Banner pager in the first-page list header. It is found once, when the header is built.
     */
    ChildViewPager headPager;
    List<View> viewList = new ArrayList<View>();
    /**
     * headerAdded keeps the header from being added twice. carouselBuilt marks that banner pages
     * and dots exist. is_init1 and is_init2 mark that the first and second outer pages have been
     * set up.
     */
    boolean headerAdded, carouselBuilt, is_init1, is_init2;
    /**
     * Volatile because the back-press TimerTask clears it on the timer thread while onBackPressed
     * reads it on the UI thread.
     */
    volatile boolean isexit;
    List<EasyBrandClass> mBrands = new ArrayList<EasyBrandClass>();
    List<BrandActivityClass> mActivities = new ArrayList<BrandActivityClass>();
    /**
     * Banner pages, two more than the activities: index 0 and the last index are wrap-around
     * placeholders.
     */
    List<View> mActList = new ArrayList<View>();
    /**
     * One indicator dot per real activity, in the same order as mActivities.
     */
    List<ImageView> dotViews = new ArrayList<ImageView>();

    LinearLayout select_view;
    ImageView isnull;

    RelativeLayout top_select;
    MainListAdapter listAdapter;
    /**
     * Next page number to request. It is reset to 1 by pull-down or a tag choice and incremented
     * only after a non-empty result.
     */
    int page = 1;
    /**
     * mList is what the second-page adapter shows. mList2 holds only the latest fetched page.
     */
    List<ActivityClass> mList = new ArrayList<ActivityClass>(), mList2 = new ArrayList<ActivityClass>();
    /**
     * Endpoint path passed to getActivityList; choosing a tag replaces it with a tag-filtered
     * path.
     */
    private String url = "brand_theme_index";
    /**
     * mytimer drives banner rotation; mytimer2 only times the two-second back-press window.
     */
    Timer mytimer, mytimer2;
    TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        mContext = this;

        mPagers = (ViewPager) findViewById(R.id.vPager);

        top_select = (RelativeLayout) findViewById(R.id.top_select);
        footView = getLayoutInflater().inflate(R.layout.refresh_footer, null);
        // The outer pager's adapter fills the first page when it instantiates position 0, so no
        // data is loaded directly here.
        init();
    }

    private void init() {
        LayoutInflater mInflater = getLayoutInflater();
        viewList.add(mInflater.inflate(R.layout.first, null));
        viewList.add(mInflater.inflate(R.layout.home_chuxiao, null));
        // The same viewList is read by MyOnPageChangeListener to find each page's views by index.
        mPagers.setAdapter(new MyPagerAdapter(viewList));
        mPagers.setOnPageChangeListener(new MyOnPageChangeListener());
        mPagers.setCurrentItem(0);
    }

    /**
     * 要点:
     * 1. 获取首页品牌
     * 2. 获取首页活动
     */
    public void getFirstView() {
        // The header is inflated and added only once. Later calls, such as a refresh, reuse the
        // views found here and only reload data.
        if (!headerAdded) {
            View headerView = getLayoutInflater().inflate(R.layout.header, mListView1, false);
            mListView1.addHeaderView(headerView);
            headerView.setVisibility(View.VISIBLE);

            // 轮播图
            isnull = (ImageView) headerView.findViewById(R.id.isnull);
            headPager = (ChildViewPager) headerView.findViewById(R.id.headpager);
            // Banner height is one third of the screen width, e.g. a 1080 px wide screen gives a
            // 1080×360 banner.
            headPager.setLayoutParams(new RelativeLayout.LayoutParams(ZpzkUtil
                    .getScreenWidth(mContext), ZpzkUtil.getScreenWidth(mContext) / 3));
            select_view = (LinearLayout) headerView.findViewById(R.id.select_view);

            headerAdded = true;
        }
        // 猜你喜欢
        initLikeProduct();

        // 首页活动
        mpDialog = DialogUtil.getProgressDialog(HomeActivity.this, "加载中。。。");
        // The progress dialog created just above is dismissed inside the UI callback whatever the
        // result.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The request runs off the UI thread, and views are touched only inside
                // runOnUiThread. A failed request keeps the activities the carousel shows.
                final List<BrandActivityClass> fetched = HttpFactory.getInstance().getHomeActivities(getApplicationContext());
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mpDialog != null) {
                            mpDialog.dismiss();
                            mpDialog = null;
                        }
                        if (fetched != null) {
                            // The list is replaced only on success, so the branches below always
                            // see the newest good data.
                            mActivities = fetched;
                        }
                        if (fetched == null) {
                            Toast.makeText(getApplicationContext(), "与服务器失去连接，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else if (mActivities.size() == 0) {
                            // Pages of an earlier, longer list would index past this one.
                            headPager.setAdapter(null);
                            headPager.setVisibility(View.GONE);
                            select_view.setVisibility(View.GONE);
                            isnull.setVisibility(View.VISIBLE);
                        } else if (mActivities.size() == 1) {
                            // With one activity no pager is used. The isnull image shows that
                            // activity's picture instead and opens its brand page on click.
                            headPager.setAdapter(null);
                            headPager.setVisibility(View.GONE);
                            select_view.setVisibility(View.GONE);
                            initImage(mActivities.get(0).getImage_url(), isnull);
                            isnull.setVisibility(View.VISIBLE);
                            isnull.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(android.view.View arg0) {
                                    Bundle mBundle = new Bundle();
                                    // Brand id, name and logo path are passed to ActivityBrand as
                                    // extras, the same three keys the banner's tap handler uses.
                                    mBundle.putString("brand_id", mActivities.get(0).getBrand_id());
                                    mBundle.putString("name", mActivities.get(0).getName());
                                    mBundle.putString("pic_path", mActivities.get(0).getBrand_logo());
                                    Intent mIntent = new Intent(mContext, ActivityBrand.class);

                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mIntent.putExtras(mBundle);
                                    mContext.startActivity(mIntent);
                                }
                            });
                        } else {
                            // Two or more activities: show the pager and dots and build the
                            // looping carousel.
                            headPager.setVisibility(View.VISIBLE);
                            select_view.setVisibility(View.VISIBLE);
                            isnull.setVisibility(View.GONE);
                            initActivitys();
                        }

                    }
                });
            }
        }).start();

    }

    private int startY = 0;

    /**
     * 显示轮播图片，左右滑动
     */
    void initActivitys() {

        // Pages, dots and rotation are built again for each load, as its count of activities may
        // differ from the last one's.
        if (carouselBuilt) {
            if (mytimer != null) {
                mytimer.cancel();
            }
            headPager.setAdapter(null);
            mActList.clear();
            dotViews.clear();
            select_view.removeAllViews();
            carouselBuilt = false;
        }
        if (!carouselBuilt) {
            // Builds size + 2 pages but only size dots. For 3 activities that gives pages 0–4 and
            // 3 dots; pages 1–3 show activities 0–2.
            for (int i = 0; i < mActivities.size() + 2; i++) {
                mActList.add(LayoutInflater.from(getApplicationContext()).inflate(R.layout.brand_images, null));
                if (i < mActivities.size()) {
                    ImageView imageView = new ImageView(getApplicationContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    select_view.addView(imageView);
                    dotViews.add(imageView);
                }
                // With a single activity the dot row is hidden.
                if (mActivities.size() == 1) {
                    select_view.setVisibility(View.GONE);
                }

                carouselBuilt = true;
            }
            // The adapter reads mActList on each call, so its count follows the list built above.
            headPager.setAdapter(new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }

                @Override
                public int getCount() {
                    return mActList.size();
                }

                @Override
                public void destroyItem(View container, int position, Object object) {
                    ((ViewPager) container).removeView(mActList.get(position));
                }

                @Override
                public View instantiateItem(View container, int position) {
                    View view = mActList.get(position);
                    ((ViewPager) container).addView(view);
                    return view;
                }
            });
            headPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // Each page's picture is loaded when the page is selected. With 3 activities,
                    // page 0 shows activity 2, page 4 shows activity 0 and page 2 shows activity
                    // 1.
                    ReHeightImageView imageView = (ReHeightImageView) mActList.get(arg0).findViewById(R.id.images);
                    if (arg0 == 0) {
                        initImage(mActivities.get(mActivities.size() - 1).getImage_url(), imageView);
                    } else if (arg0 == mActList.size() - 1) {
                        initImage(mActivities.get(0).getImage_url(), imageView);
                    } else {
                        initImage(mActivities.get(arg0 - 1).getImage_url(), imageView);
                    }

                    // Dot index is page − 1, and the trailing placeholder maps to dot 0. Page 0
                    // gives −1, which marks no dot until the jump below selects the real last
                    // page.
                    int posi = arg0 - 1;
                    if (posi == mActivities.size()) {
                        changedButton(0);
                    } else {
                        changedButton(posi);
                    }
                    // 首尾页为占位页，跳转到对应的真实页
                    int cur = 0;
                    // Placeholders are swapped for the real page they mirror, without animation,
                    // so the loop looks endless. With 3 activities page 0 jumps to 3 and page 4
                    // jumps to 1.
                    if (arg0 == 0) {
                        cur = mActivities.size();
                    } else if (arg0 == mActivities.size() + 1) {
                        cur = 1;
                    } else {
                        cur = arg0;
                    }
                    if (arg0 != cur)
                        headPager.setCurrentItem(cur, false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Starts on page 1, the first real activity, so the user can swipe back to reach the
            // last one.
            headPager.setCurrentItem(1);
            headPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                @Override
                public void OnSingleTouch() {
                    MobclickAgent.onEvent(getApplicationContext(), "home_banner");
                    int cur = headPager.getCurrentItem();
                    // Page index minus one gives the activity index; a tap on page 0 opens
                    // nothing.
                    if (cur > 0) {
                        cur -= 1;
                        Bundle mBundle = new Bundle();
                        mBundle.putString("brand_id", mActivities.get(cur).getBrand_id());
                        mBundle.putString("name", mActivities.get(cur).getName());
                        mBundle.putString("pic_path", mActivities.get(cur).getBrand_logo());
                        Intent mIntent = new Intent(mContext, ActivityBrand.class);

                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);
                    }
                }
            });

            // 首页活动自动轮播
            if (mActList.size() > 3) {
                mytimer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the page change is posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headPager.setCurrentItem(headPager.getCurrentItem() + 1);
                            }
                        });
                    }
                };
                mytimer.schedule(task, 3000, 3000);
            }

        }

    }

    // 猜你喜欢
    void initLikeProduct() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Fetched on a background thread. A null or empty result leaves the grid's current
                // adapter as it is.
                mBrands = HttpFactory.getInstance().getHomeGrid(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBrands == null || mBrands.size() == 0) {

                        } else {
                            // mListView1 already carries the banner header, so the grid items
                            // appear below the carousel.
                            mListView1.setAdapter(new HomeProductAdapter(getApplicationContext(), mBrands));
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 品牌详情轮播切换圆点
     * 
     * @param poi 被选中id
     */
    public void changedButton(int poi) {
        // Exactly one dot gets the selected image. A poi outside 0..size−1, such as −1, leaves
        // every dot unselected.
        for (int i = 0; i < dotViews.size(); i++) {

            ImageView mImageView = dotViews.get(i);
            if (i == poi) {
                mImageView.setImageResource(R.drawable.lab_pointed);// 设置圆点图片为选中图片
            } else {
                mImageView.setImageResource(R.drawable.lab_point);// 设置圆点图片为未选中图片
            }

        }
    }

    /**
     * 显示首页轮播图片
     * 
     * @param url
     * @param mImageView
     */
    public void initImage(String url, ImageView mImageView) {
        // ImageLoader fetches and sets the picture asynchronously, so the view may fill in after
        // this returns.
        ImageLoader.getInstance().displayImage(url, mImageView);
    }

    /**
     * 第二页
     */
    public void loadActivity() {
        // The progress dialog is shown only for the first page; later pages rely on the footer
        // instead.
        if (page == 1) {
            mpDialog = DialogUtil.getProgressDialog(mContext, "正在加载。。。");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the current page and url, so callers set both before calling.
                mList2 = HttpFactory.getInstance().getActivityList(mContext, page, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mpDialog != null) {
                            mpDialog.dismiss();
                            mpDialog = null;
                        }
                        // A null result means the request failed, while an empty list means there
                        // is nothing more. Both stop the refresh spinner and hide the footer.
                        if (mList2 == null) {
                            Toast.makeText(mContext, "与服务器失去连接,请稍后重试", Toast.LENGTH_SHORT).show();
                            mPullToRefreshListView.onRefreshComplete();
                            footView.setVisibility(View.GONE);
                        } else if (mList2.size() == 0) {
                            Toast.makeText(mContext, "更多活动小编正在编辑中，敬请期待", Toast.LENGTH_SHORT).show();
                            mPullToRefreshListView.onRefreshComplete();
                            footView.setVisibility(View.GONE);
                        } else {
                            // Later pages are appended. Page 1 replaces the list and drops the
                            // adapter, so loadList builds a new one bound to the new list.
                            if (page > 1) {
                                mList.addAll(mList2);
                            } else {
                                listAdapter = null;
                                mList = mList2;
                            }
                            loadList();
                            // page moves forward only after a non-empty result, so a failed page
                            // is requested again next time.
                            page++;
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                });
            }
        }).start();
    }

    public void loadList() {
        // The adapter is created once per list and otherwise only notified. This relies on mList
        // staying the same object between appends.
        if (listAdapter == null) {
            listAdapter = new MainListAdapter(mContext, mList);
            mListView2.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }

        is_init2 = true;
        // Paging and the tag-bar gesture are attached only when more than five items are shown.
        // onScroll detaches itself before each load, and this line attaches it again after a
        // success.
        if (mList.size() > 5) {
            footView.setVisibility(View.VISIBLE);
            mListView2.setOnScrollListener(this);
            mListView2.setOnTouchListener(this);
        }
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, so they are shifted to index into mList.
                int index = position - mListView2.getHeaderViewsCount();
                // 点击头部或底部加载视图时不处理
                if (index < 0 || index >= mList.size())
                    return;
                ActivityClass activityClass = mList.get(index);
                // The chosen activity reaches the detail screen through a static field on
                // LoginFactory, not through intent extras.
                LoginFactory.activityClass = activityClass;
                Intent intent = new Intent(mContext, ActivityDeatailActivity.class);
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onPause() {
        // Stops banner rotation while paused. mytimer is kept non-null so onResume knows rotation
        // was running.
        if (mytimer != null) {
            if (task != null) {
                task.cancel();
            }
            mytimer.cancel();
        }

        super.onPause();
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // viewList index 0 is the brand page and index 1 is the activity list.
            View v = viewList.get(arg0);
            if (arg0 == 0) {// 第一页
                mListView1 = (ListView) v.findViewById(R.id.firstView);
                // Returning to the first page restarts rotation with a 2 s period, but only if a
                // rotation timer was created before.
                if (mytimer != null) {
                    mytimer.cancel();
                    task.cancel();
                    mytimer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    headPager.setCurrentItem(headPager.getCurrentItem() + 1);
                                }
                            });
                        }
                    };
                    mytimer.schedule(task, 2000, 2000);
                }
                // The adapter's instantiateItem normally sets is_init1 first, so this mainly
                // covers selection before instantiation.
                if (!is_init1)
                    getFirstView();
            } else {// 第二页
                // Leaving the first page stops banner rotation.
                if (mytimer != null) {
                    if (task != null) {
                        task.cancel();
                    }
                    mytimer.cancel();
                }
                // The second page's views and listeners are wired only once. is_init2 is set by
                // loadList after the first successful load.
                if (!is_init2) {
                    mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.list_main1);
                    sort_name = (HorizontalListView) v.findViewById(R.id.list_tags);
                    repMenu();
                    mListView2 = mPullToRefreshListView.getRefreshableView();
                    // The footer is added here, before loadList first sets an adapter on this
                    // list.
                    mListView2.addFooterView(footView);
                    mPullToRefreshListView
                            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>
                                    () {
                                @Override
                                public void onPullDownToRefresh(PullToRefreshBase<ListView>
                                        refreshView) {
                                    // Pull-down restarts from page 1 and detaches the scroll
                                    // listener so scrolling cannot start a second load at the same
                                    // time.
                                    page = 1;
                                    mListView2.setOnScrollListener(null);
                                    loadActivity();
                                }

                                @Override
                                public void onPullUpToRefresh(PullToRefreshBase<ListView>
                                        refreshView) {

                                }
                            });
                    // 加载活动
                    loadActivity();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {

        // The first press opens a two-second window and a TimerTask closes it again; a second
        // press inside the window exits.
        if (!isexit) {
            isexit = true;
            // A pending reset from an earlier press is cancelled so the window always counts from
            // the latest press.
            if (mytimer2 != null)
                mytimer2.cancel();
            mytimer2 = new Timer();
            TimerTask exitTask = new TimerTask() {
                @Override
                public void run() {
                    isexit = false;
                }
            };
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mytimer2.schedule(exitTask, 2000);
        } else {
            JPushInterface.init(getApplicationContext());
            // The disc, disk and memory image caches are cleared before the process exits.
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
            if (UILApplication.filename != null && UILApplication.filename.exists()
                    && UILApplication.filename.isDirectory())
                UILApplication.filename.delete();
            if (UILApplication.filename1 != null && UILApplication.filename1.exists()
                    && UILApplication.filename1.isDirectory())
                UILApplication.filename1.delete();

            AppSession.setaligs(getApplicationContext());
            ZpzkUtil.SetHomeChange(getApplicationContext(), false);
            // Ends the whole process rather than only finishing this activity.
            System.exit(0);
        }

    }

    /**
     * 刷新首页, 重新获取数据
     */
    public void to_refrash(View v) {
        // Stops rotation before reloading. getFirstView reuses the header built earlier and builds
        // the carousel again.
        if (mytimer != null) {
            if (task != null) {
                task.cancel();
            }
            mytimer.cancel();
        }

        getFirstView();
    }

    @Override
    protected void onResume() {
        // Rotation resumes only if a timer existed before the pause. A cancelled Timer cannot
        // schedule again, so a new one is made, here with a 7 s period.
        if (mytimer != null) {
            mytimer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headPager.setCurrentItem(headPager.getCurrentItem() + 1);
                        }
                    });
                }
            };
            mytimer.schedule(task, 7000, 7000);
        }
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Triggers when the last visible row reaches the total count, headers and footer included.
        // For example, first 10 plus 6 visible ≥ 16 loads the next page. The listener is detached
        // first so repeated scroll events start only one load.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mListView2.setOnScrollListener(null);
            loadActivity();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void repMenu() {
        // Tags come from the static LoginFactory.mFilters; with no tags the bar stays hidden.
        if (LoginFactory.mFilters == null) {
            sort_name.setVisibility(View.GONE);
        } else {
            sort_name.setVisibility(View.VISIBLE);
            // The tag adapter is created once; later calls only notify it of changes.
            if (lineTagAdapter == null) {
                lineTagAdapter = new LineTagAdapter(getApplicationContext(), LoginFactory.mFilters);
                sort_name.setAdapter(lineTagAdapter);
            } else {
                lineTagAdapter.notifyDataSetChanged();
            }
            sort_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores taps before the list exists or on a missing tag.
                    if (mListView2 == null || LoginFactory.mFilters == null ||
                            LoginFactory.mFilters.get(position) == null)
                        return;
                    // Updates the tag bar's selection status for the tapped position.
                    lineTagAdapter.modefyStatus(position);
                    page = 1;
                    mListView2.setOnScrollListener(null);
                    mListView2.setOnTouchListener(null);
                    // Switches the endpoint to the chosen tag's list. With page reset to 1,
                    // loadActivity replaces the shown items instead of appending.
                    url = "activity_list?tag_id=" + LoginFactory.mFilters.get(position).getId();
                    loadActivity();

                }

            });
        }
    }

    public class MyPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyPagerAdapter(List<View> mlList) {
            mListViews = mlList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mListViews == null ? 0 : mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public View instantiateItem(View container, int position) {
            View v = mListViews.get(position);
            // The first page is filled the first time the pager instantiates it. is_init1 keeps a
            // re-instantiation from loading again.
            if (position == 0 && !is_init1) {
                mListView1 = (ListView) mListViews.get(position).findViewById(R.id.firstView);
                getFirstView();
                is_init1 = true;
            }
            ((ViewPager) container).addView(v);
            return v;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the finger went down so each move can be measured from it.
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endY = (int) event.getRawY();
                int disY = endY - startY;
                // A downward drag over 5 px shows the hidden tag bar, and an upward drag over 20
                // px hides it. From a start of 400, 406 gives +6 (show) and 370 gives −30 (hide).
                if (disY > 5) {
                    if (sort_name.getVisibility() == View.GONE) {
                        sort_name.scrollBy(0, 0);
                        sort_name.setVisibility(View.VISIBLE);
                    }
                } else if (disY < -20 && sort_name.getVisibility() == View.VISIBLE) {
                    sort_name.scrollTo(0, 0);
                    sort_name.setVisibility(View.GONE);
                }

                break;
        }
        // Returns false so the list still receives the touch and scrolls normally.
        return false;
    }
}
