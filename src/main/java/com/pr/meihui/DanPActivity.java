/*
 * Shows a paged, sortable and filterable grid of products for a list query passed in the launching
 * extras. onCreate normalises that query into url and calls init, which binds the views and starts
 * repData. repData fetches one page for url plus sort_type off the UI thread and applies it on the
 * UI thread, skipping any result that a newer load has overtaken. Page 1 replaces the list and
 * adapter, and later pages are appended. Scrolling to the end, changing the sort, pulling down and
 * returning from the filter screen each set page and call repData again.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pr.meihui.adpter.DanPinListAdapter;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DanPActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AbsListView.OnScrollListener {

    /**
     * Relative list query without the sort part; repData appends sort_type to it on every request.
     */
    String url = "";
	/**
	 * 1-based page number. The value 1 makes repData replace the list, and any higher value
	 * appends to it.
	 */
	int page = 1;
    TextView jiazai;
    
    RadioGroup sort_group;
	RadioButton sort_hot,sort_discount,sort_time;
	/**
	 * Query fragment added after url; an empty string sends no sort parameter.
	 */
	String sort_type = "";

    TextView mTextView;
    GridView mGridView;
    PullToRefreshGridView mPullToRefreshGridView;
    
    List<DanPinClass> mList = new ArrayList<DanPinClass>();
    /**
     * The page most recently fetched, before it is merged into mList.
     */
    List<DanPinClass> mList2 = new ArrayList<DanPinClass>();
    /** Counts the loads started; a result is shown only if no later load began after it. */
    int loads;
	DanPinListAdapter mAdapter;
	
	
	/**
	 * Filter state sent to CheckActivity and overwritten from its result. had_brand is appended to
	 * the query exactly as returned.
	 */
	private String from = "0";
	private String to = "max";
	private String urlString = "";
	private String had_brand ="";
	private int discount = 10;
	private String idString = "";
	private String name ="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dan);
        mContext = this;
        // Set to true here and cleared in onDestroy, so it is true only while this screen exists.
        ZpzkUtil.setType1(getApplicationContext(), true);
        
        mTextView = (TextView) findViewById(R.id.textname);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
        	if(mBundle.getString("url")!=null){
        		if (mBundle.getString("name") != null) {
        			mTextView.setText(mBundle.getString("name"));
        		}
                url = mBundle.getString("url");
                if(url!=null){
                    // Each replaceFirst removes only the first match, so "product_list?tag_id=5"
                    // becomes "list?tag_id=5".
                    url=url.replaceFirst("activity_","");
                    url=url.replaceFirst("product_","");
                    urlString = url;
                }
                
                // Takes everything after the first '=' as the tag id. "list?tag_id=5" gives "5",
                // but "list?tag_id=5&x=1" would give "5&x=1". Queries containing sub_tag_id are
                // left out.
                if(url.contains("tag_id=")&&!url.contains("sub_tag_id")){
                	int x=url.indexOf("=");
					idString = url.substring(x+1);
                }
                init();
        	}else{
                finish();
        	}
        }else{
            finish();
        }
    }
    

    
    /**
     * Pull-down resets page to 1 and calls init again, which rebinds the views and re-registers
     * the listeners before reloading. Pull-up does nothing.
     */
    private void init(){
    	sort_group = (RadioGroup)findViewById(R.id.sort_group);
    	mPullToRefreshGridView = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
    	mGridView = mPullToRefreshGridView.getRefreshableView();
    	jiazai = (TextView)findViewById(R.id.jiazai);
    	sort_time = (RadioButton) findViewById(R.id.time_radio);
    	sort_hot = (RadioButton)findViewById(R.id.sale_radio);
    	sort_discount = (RadioButton)findViewById(R.id.discount_radio);
    	
    	repData();
	    sort_group.setOnCheckedChangeListener(this);
    	mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				page = 1;
				init();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				
			}

   	
       	});



    }
    
    private void repData() {
		// Numbers this load. For example, if load 3 is still running when a sort change starts
		// load 4, the result of load 3 arrives with loads at 4 and is dropped.
		final int load = ++loads;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An empty or all-space url falls back to "list?". This runs on the worker thread
				// and overwrites the field.
				if (url == null|| url.replaceAll(" ", "").equals("")) {
					url = "list?";
				} 
				final List<DanPinClass> fetched = HttpFactory.getInstance().getDanPinClasses(mContext,page, url + sort_type);
				runOnUiThread(new Runnable() {
					public void run() {
						if (load != loads) {
							return;
						}
						mList2 = fetched;
						
				        jiazai.setVisibility(View.GONE);
						// Both a null result and an empty page remove the scroll listener, so
						// nothing more loads until a later successful initView attaches it again.
						if(mList2==null){
							toastMsg(getApplicationContext(),"与服务器失去连接，请稍后重试");
					        mPullToRefreshGridView.onRefreshComplete();
					        mGridView.setOnScrollListener(null);
					        jiazai.setVisibility(View.GONE);
						}else if(mList2.size()==0){
					        toastMsg(getApplicationContext(),"更多给力正品小编正在编辑中，敬请期待");
					        mPullToRefreshGridView.onRefreshComplete();
					        mGridView.setOnScrollListener(null);
					        jiazai.setVisibility(View.GONE);
						}else{
					        // On page 1, nulling the adapter makes initView build a new one around
					        // the new list object. Later pages grow the same list and only notify
					        // the existing adapter.
					        if(page==1){
					        	mList = mList2;
					        	mAdapter = null;
					        }else{
					        	mList.addAll(mList2);
					        }
					        initView();
					        mPullToRefreshGridView.onRefreshComplete();
						}
					}
				});

			}
		}).start();

	}
    
    private void initView(){
        if(mAdapter==null){
        	mAdapter = new DanPinListAdapter(getApplicationContext(), mList);
            mGridView.setAdapter(mAdapter);
        }else{
        	mAdapter.notifyDataSetChanged();
        }
		// Scroll paging is turned on only when more than 6 items are loaded. With exactly 6,
		// reaching the end loads nothing more.
		if(mList.size()>6){
			mGridView.setOnScrollListener(this);
		}
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if((mList==null)||(mList.size()==0)){
					toastMsg(mContext,"网络异常，请稍后重试");
				}else{
					if(mList.get(arg2)==null){
						toastMsg(mContext,"网络异常，请稍后重试");
					}else{
						Bundle mBundle = new Bundle();
						mBundle.putString("id", mList.get(arg2).getId());
						Intent intent = new Intent(mContext,DanDetailActivity.class).putExtras(mBundle);
						startActivity(intent);
					}
				}

			}
    	
        });
    }
    
    
    
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Sets the sort fragment, highlights the chosen button and greys the other two, then
		// reloads from page 1.
		switch(arg1){
		case R.id.time_radio:
			sort_type ="&sort_type=created_at-desc";
			sort_time.setTextColor(getResources().getColor(R.color.origionColor));
			sort_hot.setTextColor(getResources().getColor(R.color.text_gray));
			sort_discount.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.sale_radio:
			sort_type="&sort_type=order_count-desc";
			sort_hot.setTextColor(getResources().getColor(R.color.origionColor));
			sort_time.setTextColor(getResources().getColor(R.color.text_gray));
			sort_discount.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.discount_radio:
			sort_type ="&sort_type=discount-asc";
			sort_discount.setTextColor(getResources().getColor(R.color.origionColor));
			sort_time.setTextColor(getResources().getColor(R.color.text_gray));
			sort_hot.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		}
		page = 1;
		repData();
	}
	
	public void to_back(View v){
        finish();
	}
	
	@Override
	public void onDestroy(){
        ZpzkUtil.setType1(getApplicationContext(), false);
		super.onDestroy();
	}



	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2,
			int arg3) {
		// True once the last item is in view. For example, first visible 10 plus 4 visible reaches
		// a total of 14. The listener is removed at once, so a single scroll gesture starts only
		// one page load.
		if((arg1+arg2)>=arg3){
	        jiazai.setVisibility(View.VISIBLE);
	        page++;
	        mGridView.setOnScrollListener(null);
	        repData();
		}
		
	}



	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	
	/**
	 * Sends the current filter state with request code 0; the answer comes back through
	 * onActivityResult.
	 */
	public void to_check(View v){
		MobclickAgent.onEvent(getApplicationContext(), "to_check");
		Intent mIntent = new Intent(this, CheckActivity.class);
		mIntent.putExtra("from", from);
		mIntent.putExtra("to", to);
		mIntent.putExtra("discount", discount);
		mIntent.putExtra("id", idString);
		mIntent.putExtra("url", urlString);
		mIntent.putExtra("name", name);
		mIntent.putExtra("had_brand", had_brand);
		startActivityForResult(mIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent is applied, whatever the result code; a null Intent leaves the
		// filter and the list unchanged.
		if (data != null) {
			MobclickAgent.onEvent(getApplicationContext(), "check_ok");
			from = data.getStringExtra("from");
			to = data.getStringExtra("to");
			discount = data.getIntExtra("discount", 10);
			urlString = data.getStringExtra("url");
			had_brand = data.getStringExtra("had_brand");
			name =data.getStringExtra("name");
			if(urlString!=null&&!urlString.equals("")){
				// A non-empty url from the filter screen replaces the current one, and
				// "product_list" is rewritten to "list".
				url = urlString;
				url = url.replace("product_list", "list");
			}
			if(name!=null&&!name.equals("")){
				mTextView.setText(name);
			}
			// Appends the filter to the current url. "list?tag_id=5" with discount 8, from "0" and
			// to "max" becomes "list?tag_id=5&discount=8&from=0&to=max". When urlString was empty,
			// the parameters go onto the previous url again.
			url = url	+"&discount=" + discount + "&from=" + from
					+ "&to=" + to + had_brand;
			// A url with no '?' gets "list?" in front of it, making it a list query again.
			if(!url.contains("?")){
				url = "list" + "?" +url;
			}
			page = 1;
			repData();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
