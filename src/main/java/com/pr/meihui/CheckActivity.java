/*
 * Lets the user set product filters (a price range on a nine-stop range bar, a discount from a
 * seek bar, a had_brand choice among three text buttons and an optional sub-tag from a grid) and
 * sends them back to the caller. onCreate restores the filters from the starting intent's extras
 * and, when an id extra is given, loads the sub-tag grid. Each later change to a control calls
 * init, which asks HttpFactory on a background thread for the matching total and shows it in the
 * title. to_commit packs the from, to, discount, url, name and had_brand fields into a result
 * intent and finishes.
 */
package com.pr.meihui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.pr.meihui.adpter.CheckTagAdapter;
import com.pr.meihui.modle.CheckTotalClass;
import com.pr.meihui.modle.SecTagItemClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.view.EableScrollGrid;

import java.util.List;

public class CheckActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, RangeBar.OnRangeBarChangeListener, View.OnClickListener{
	/**
	 * Lower and upper price bounds sent with the count request and returned to the caller; "0" and
	 * "max" are the open ends, matching range-bar indices 0 and 8.
	 */
	private String from="0";
	private String to="max";
	
	/**
	 * Discount level from 1 to 10; the seek bar's progress is kept at this value minus one.
	 */
	private int dicount=10;
	private TextView discount_text;
	private RangeBar rangebar1;
	private SeekBar disoucnt_bar;
	private CheckTotalClass mTotalClass=new CheckTotalClass();
	/**
	 * Set true by each control change and reset to false at the start of init; a worker thread
	 * only posts its result if this is still false when its request returns.
	 */
	private boolean to_init;
	/**
	 * Counts the count requests; only the latest one's answer is shown.
	 */
	private int asked;
	private TextView all,shop_like,original,check_title,text_2;
	private EableScrollGrid mGrid;
	private CheckTagAdapter mAdapter;
	private ScrollView scroll;
	/**
	 * Query part sent with the count request and returned to the caller; init strips "list?" from
	 * it before appending had_brand.
	 */
	private String urlString="";
	/**
	 * Holds "", "&had_brand=true" or "&had_brand=false"; onClick tests it with contains or equals
	 * to decide whether a button press changes the selection.
	 */
	private String had_brand="";
	/**
	 * Range-bar thumb indices; 0 to 8 map to prices 0, 50, 100, 150, 200, 300, 500, 1000 and max.
	 */
	private int left=0;
	private int right=8;
	private String nameString="";
	private RelativeLayout tag_layout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_activity);
		rangebar1=(RangeBar)findViewById(R.id.rangebar1);
		rangebar1.setBarWeight(5);
		rangebar1.setConnectingLineWeight(5);
		rangebar1.setTickHeight(0);
		rangebar1.setConnectingLineColor(getResources().getColor(R.color.origionColor));
		check_title=(TextView)findViewById(R.id.check_title);
		 mGrid=(EableScrollGrid)findViewById(R.id.goods_grid);
		 text_2=(TextView)findViewById(R.id.text_2);
		all=(TextView)findViewById(R.id.all);
		shop_like=(TextView)findViewById(R.id.shop_like);
		original=(TextView)findViewById(R.id.original);
		discount_text=(TextView)findViewById(R.id.discount_text);
		tag_layout=(RelativeLayout)findViewById(R.id.tag_layout);
		disoucnt_bar=(SeekBar)findViewById(R.id.disoucnt_bar);
		scroll=(ScrollView)findViewById(R.id.scroll);
		// The tag panel is shown unless the caller passes boolean=false.
		if(getIntent().getBooleanExtra("boolean", true)){
			tag_layout.setVisibility(View.VISIBLE);
		}
		if(getIntent().getStringExtra("name")!=null&&!getIntent().getStringExtra("name").equals("")){
			nameString=getIntent().getStringExtra("name");
		}
		// An id extra both sets a tag_id query and starts the sub-tag grid load; a url extra, read
		// next, replaces urlString if present.
		if(getIntent().getStringExtra("id")!=null&&!getIntent().getStringExtra("id").equals("")){
			urlString="&tag_id="+getIntent().getStringExtra("id");
			getGrid(getIntent().getStringExtra("id"));
		}
		if(getIntent().getStringExtra("url")!=null&&!getIntent().getStringExtra("url").equals("")){
			urlString=getIntent().getStringExtra("url");
		}
		
		// Example: discount 7 sets the label to 7 and the seek bar to progress 6.
		dicount=getIntent().getIntExtra("discount", 10);
		discount_text.setText(dicount+"折以下：");
		disoucnt_bar.setProgress(dicount-1);
		// The incoming value is matched by substring, so both "true" and an already built
		// "&had_brand=true" select the same button; any other value selects all.
		if(getIntent().getStringExtra("had_brand")!=null){
			had_brand=getIntent().getStringExtra("had_brand");
			if(had_brand.contains("true")){
				had_brand="&had_brand=true";
				shop_like.setTextColor(Color.WHITE);
				shop_like.setBackgroundResource(R.drawable.hongkuang);
				original.setTextColor(Color.parseColor("#7F7F7F"));
                 original.setBackgroundResource(R.drawable.baikuang);
				all.setTextColor(Color.parseColor("#7F7F7F"));
                 all.setBackgroundResource(R.drawable.baikuang);
			}else if(had_brand.contains("false")){
				had_brand="&had_brand=false";
				original.setTextColor(Color.WHITE);
				original.setBackgroundResource(R.drawable.hongkuang);
				shop_like.setTextColor(Color.parseColor("#7F7F7F"));
                 shop_like.setBackgroundResource(R.drawable.baikuang);
				all.setTextColor(Color.parseColor("#7F7F7F"));
                 all.setBackgroundResource(R.drawable.baikuang);
			}else {
				had_brand="";
				all.setTextColor(Color.WHITE);
				all.setBackgroundResource(R.drawable.hongkuang);
				original.setTextColor(Color.parseColor("#7F7F7F"));
                 original.setBackgroundResource(R.drawable.baikuang);
				shop_like.setTextColor(Color.parseColor("#7F7F7F"));
                 shop_like.setBackgroundResource(R.drawable.baikuang);
			}
		}else {
			had_brand="";
			all.setTextColor(Color.WHITE);
			all.setBackgroundResource(R.drawable.hongkuang);
			original.setTextColor(Color.parseColor("#7F7F7F"));
            original.setBackgroundResource(R.drawable.baikuang);
			shop_like.setTextColor(Color.parseColor("#7F7F7F"));
            shop_like.setBackgroundResource(R.drawable.baikuang);
		}
		// An unknown from value falls back to "0" and left stays 0; for example, from="200" gives
		// left 4.
		if(getIntent().getStringExtra("from")!=null){
			from=getIntent().getStringExtra("from");
			if(from.equals("50")){
				left=1;
			}else if(from.equals("100")){
				left=2;
			}else if(from.equals("150")){
				left=3;
			}else if(from.equals("200")){
				left=4;
			}else if(from.equals("300")){
				left=5;
			}else if(from.equals("500")){
				left=6;
			}else if(from.equals("1000")){
				left=7;
			}else{
				from="0";
			}
		}
		// The same mapping for the upper bound; an unknown value resets to "max" and right stays
		// 8.
		if(getIntent().getStringExtra("to")!=null){
			to=getIntent().getStringExtra("to");
			if(to.equals("50")){
				right=1;
			}else if(to.equals("100")){
				right=2;
			}else if(to.equals("150")){
				right=3;
			}else if(to.equals("200")){
				right=4;
			}else if(to.equals("300")){
				right=5;
			}else if(to.equals("500")){
				right=6;
			}else if(to.equals("1000")){
				right=7;
			}else{
				to="max";
			}
		}
		// Listeners are attached only after the thumbs and the seek bar are set, so restoring the
		// saved values here fires none of the change callbacks.
		rangebar1.setThumbIndices(left, right);
		disoucnt_bar.setOnSeekBarChangeListener(this);
		rangebar1.setOnRangeBarChangeListener(this);
		all.setOnClickListener(this);
		shop_like.setOnClickListener(this);
		original.setOnClickListener(this);
	}
	
	/**
	 * Starts one background count request with the current filters. ask stores this request's
	 * number so the UI thread can drop an answer that arrives after a newer request. The title
	 * changes only when the result is non-null, ask still equals asked, and to_init was false when
	 * the worker checked it.
	 */
	private void init(){
		to_init=false;
		final int ask=++asked;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// "list?" is removed and had_brand is appended: "list?tag_id=5" with
				// "&had_brand=true" becomes "tag_id=5&had_brand=true".
				final CheckTotalClass total=HttpFactory.getInstance().getCheckTotalClass(getApplicationContext(),dicount+"", from, to,urlString.replace("list?", "")+had_brand);
				if(!to_init){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(total!=null&&ask==asked){
								mTotalClass=total;
								check_title.setText("筛选出共"+mTotalClass.getSum()+"条正品");
							}
						}
					});
				}
				
				
			}
		}).start();
	}

	/**
	 * Runs on every move and only updates the label and dicount; the request waits for
	 * onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		discount_text.setText(progress+1+"折以下");
		dicount=progress+1;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	/**
	 * Sends one count request for each finished drag.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		to_init=true;
		init();
	}

	/**
	 * Maps both thumb indices to price strings. A left index of 8 becomes "max", and a right index
	 * outside 0 to 8 leaves to unchanged. A request is sent only when the thumbs are on different
	 * ticks; equal thumbs make from equal to, which to_commit treats as no valid range.
	 */
	@Override
	public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
			int rightThumbIndex) {
		if(rangebar1.getLeftIndex()==0) {
			from="0";
		}else if(rangebar1.getLeftIndex()==1){
			from="50";
		}else if(rangebar1.getLeftIndex()==2){
			from="100";
		}else if(rangebar1.getLeftIndex()==3){
			from="150";
		}else if(rangebar1.getLeftIndex()==4){
			from="200";
		}else if(rangebar1.getLeftIndex()==5){
			from="300";
		}else if(rangebar1.getLeftIndex()==6){
			from="500";
		}else if(rangebar1.getLeftIndex()==7){
			from="1000";
		}else {
			from="max";
		}
		
		if(rangebar1.getRightIndex()==1){
			to="50";
		}else if(rangebar1.getRightIndex()==0){
			to="0";
		}else if(rangebar1.getRightIndex()==2){
			to="100";
		}else if(rangebar1.getRightIndex()==3){
			to="150";
		}else if(rangebar1.getRightIndex()==4){
			to="200";
		}else if(rangebar1.getRightIndex()==5){
			to="300";
		}else if(rangebar1.getRightIndex()==6){
			to="500";
		}else if(rangebar1.getRightIndex()==7){
			to="1000";
		}else if(rangebar1.getRightIndex()==8){
			to="max";
		}
		
		if(leftThumbIndex!=rightThumbIndex){
			to_init=true;
			init();
		}
		
	}
	
	/**
	 * Fetches the sub-tags for id on a background thread and fills the grid on the UI thread if
	 * the list is non-empty. If nameString matches a sub-tag name, that item is marked and its URL
	 * becomes urlString, so reopening the screen keeps the earlier sub-tag choice.
	 */
	private void getGrid(final String id){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final List<SecTagItemClass> mClasses=HttpFactory.getInstance().getSecTagItemClasses(getApplicationContext(), id);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if(mClasses!=null&&mClasses.size()!=0){
							text_2.setVisibility(View.VISIBLE);
							mAdapter=new CheckTagAdapter(getApplicationContext(), mClasses);
							mGrid.setAdapter(mAdapter);
							if(nameString!=null&&!nameString.equals("")){
								for (int x = 0; x < mClasses.size(); x++) {
									if(nameString.equals(mClasses.get(x).getSub_tag_name())){
										mAdapter.modify(x);
										// The URL is rewritten to start with "list?":
										// "product_list?a=1" becomes "list?a=1", any other URL
										// that contains '?' is kept as is, and "a=1" becomes
										// "list?a=1".
										if(mClasses.get(x).getUrl().contains("product_list?")){
											urlString=mClasses.get(x).getUrl().replace("product_list?", "list?");
										}else {
											if(mClasses.get(x).getUrl().contains("?")){
												urlString=mClasses.get(x).getUrl();
											}else {
												urlString="list?"+mClasses.get(x).getUrl();
											}
										}
										break;
									}
								}
							}
							
							// Returns the scroll view to the top once the grid is filled.
							scroll.smoothScrollTo(0, 0);
							mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(final AdapterView<?> parent, View view,
										final int position, long rowId) {
									// A tap applies the same URL rewriting as above, records the
									// sub-tag name for the result and requests a new count.
									mAdapter.modify(position);
									if(mClasses.get(position).getUrl().contains("product_list?")){
										urlString=mClasses.get(position).getUrl().replace("product_list?", "list?");
									}else {
										if(mClasses.get(position).getUrl().contains("?")){
											urlString=mClasses.get(position).getUrl();
										}else {
											urlString="list?"+mClasses.get(position).getUrl();
										}
									}
									nameString=mClasses.get(position).getSub_tag_name();
									to_init=true;
									init();
								}
							});
						}
					}
				});
				
			}
		}).start();
		
	}

	/**
	 * Each of the three buttons sets had_brand and highlights itself with white text on hongkuang,
	 * while the other two get grey text on baikuang. Tapping the button that is already selected
	 * changes nothing, but a count request is still sent for every click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.original:
			if(!had_brand.contains("false")){
				had_brand="&had_brand=false";
				original.setTextColor(Color.WHITE);
				original.setBackgroundResource(R.drawable.hongkuang);
				shop_like.setTextColor(Color.parseColor("#7F7F7F"));
				 shop_like.setBackgroundResource(R.drawable.baikuang);
				all.setTextColor(Color.parseColor("#7F7F7F"));
				 all.setBackgroundResource(R.drawable.baikuang);
			}
			break;
		case R.id.shop_like:
			if(!had_brand.contains("true")){
				had_brand="&had_brand=true";
				shop_like.setTextColor(Color.WHITE);
				shop_like.setBackgroundResource(R.drawable.hongkuang);
				original.setTextColor(Color.parseColor("#7F7F7F"));
                 original.setBackgroundResource(R.drawable.baikuang);
				all.setTextColor(Color.parseColor("#7F7F7F"));
                 all.setBackgroundResource(R.drawable.baikuang);
			}
			
			break;
		case R.id.all:
			if(!had_brand.equals("")){
				had_brand="";
				all.setTextColor(Color.WHITE);
				all.setBackgroundResource(R.drawable.hongkuang);
				original.setTextColor(Color.parseColor("#7F7F7F"));
                 original.setBackgroundResource(R.drawable.baikuang);
				shop_like.setTextColor(Color.parseColor("#7F7F7F"));
                 shop_like.setBackgroundResource(R.drawable.baikuang);
			}
			break;

		default:
			break;
		}
		to_init=true;
		init();
	}
	
	/**
	 * Finishes without calling setResult.
	 */
	public void to_back(View v){
		finish();
	}

	/**
	 * When from equals to, a dialog asks for confirmation. Confirming resets the range to 0 to max
	 * and returns the filters with RESULT_OK; the negative button only closes the dialog.
	 * Otherwise the same extras are returned with RESULT_CANCELED.
	 */
	public void to_commit(View v){
		if(from.equals(to)) {
			new AlertDialog.Builder(this).setMessage("您还没有选择正确的价格区间，我们可能将为您筛选出所有价位O!")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					from="0";
					to="max";
					Intent intent=new Intent();
					intent.putExtra("from", from);
					intent.putExtra("to", to);
					intent.putExtra("discount", dicount);
					intent.putExtra("url", urlString);
					intent.putExtra("name", nameString);
					intent.putExtra("had_brand", had_brand);
					setResult(RESULT_OK, intent);
					finish();
				}
			})

			.setNegativeButton("取消",null)

			.create().show();
		}else {
			Intent intent=new Intent();
			intent.putExtra("from", from);
			intent.putExtra("to", to);
			intent.putExtra("discount", dicount);
			intent.putExtra("url", urlString);
			intent.putExtra("name", nameString);
			intent.putExtra("had_brand", had_brand);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		
	}
	
}
