/*
 * Shows brand products two per row, splitting the list by index parity into left (even) and right
 * (odd) halves; the left half's size is the row count. Each row is inflated anew with square
 * images sized from the screen width, and the old price is shown struck through only when it
 * differs from the current price. Tapping a cell calls to_buy, which reports the item to the
 * server on a worker thread and then, on the UI thread, opens the item detail through the trade
 * service, toasting on payment success or on a failed order check.
 */
package com.pr.meihui.adpter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.pr.meihui.R;
import com.pr.meihui.modle.FeedClass;
import com.pr.meihui.util.DipUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandProductsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Used to post back to the UI thread and as the host for the trade service's item screen.
	 */
	private Activity mActivity;

	private List<FeedClass> mList;
	private List<FeedClass> mList1;
	private List<FeedClass> mList2;

	private LayoutInflater mInflater;

	/**
	 * The server report finishes on the worker thread before the item detail is requested, so it
	 * runs first for every tap.
	 */
	public void to_buy(final FeedClass clickBean){
		new Thread(new Runnable() {
			@Override
			public void run() {
				//向服务器传值http
				HttpFactory.getInstance().to_buy(mContext,clickBean.getId());

				// The trade service shows a screen, so the call is posted to the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TaokeParams taokeParams = new TaokeParams();
						taokeParams.pid="YOUR_TAOKE_PID";
						AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(mActivity,new TradeProcessCallback() {
							@Override
							public void onFailure(int arg0, String arg1) {
								// Only the order-query failure code shows a toast; other failure
								// codes pass silently.
								if(arg0 == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
									Toast.makeText(mActivity, "确认交易订单失败", Toast.LENGTH_SHORT).show();
								}

							}
							@Override
							public void onPaySuccess(TradeResult arg0) {
								Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
							}
						}, null,Long.parseLong(clickBean.getItem_id()), 1, null, taokeParams);
					}
				});
			}
		}).start();
	}

	public BrandProductsAdapter(Context mContext,List<FeedClass> mList,Activity mActivity) {
		this.mContext = mContext;
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mContext);
		this.mList = mList;

		mList1 = new ArrayList<FeedClass>();
		mList2 = new ArrayList<FeedClass>();

		// Even indices go to the left half, odd to the right: four items give two full rows.
		for (int i = 0; i < mList.size(); i++) {
			if (i % 2 == 0) {
				mList1.add(mList.get(i));
			} else {
				mList2.add(mList.get(i));
			}
		}
	}

	@Override
	public int getCount() {
		return mList1 == null ? 0: mList1.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList == null ? null : mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup arg2) { // 获取视图
		// Inflates a new row on every call and ignores conView, so no earlier state has to be
		// reset.
		ViewHolder holder = new ViewHolder();

		View view = mInflater.inflate(R.layout.brand_detail_list_item, null);

		// Each image is a square of half the screen less a 30 sp gap. Example: 1080 px with 30 sp
		// at 90 px gives (1080 − 90) / 2 = 495 px.
		int width = (ZpzkUtil.getScreenWidth(mContext) - DipUtil.sp2px(30, mContext)) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);

		holder.mImageView1 = (ImageView) view.findViewById(R.id.mImageView1);
		holder.mImageView2 = (ImageView) view.findViewById(R.id.mImageView2);
		holder.mImageView1.setLayoutParams(lp);
		holder.mImageView2.setLayoutParams(lp);

		holder.name1 = (TextView) view.findViewById(R.id.name1);
		holder.name2 = (TextView) view.findViewById(R.id.name2);

		holder.price1 = (TextView) view.findViewById(R.id.price1);
		holder.price2 = (TextView) view.findViewById(R.id.price2);

		holder.old_price1 = (TextView) view.findViewById(R.id.old_price1);
		holder.old_price2 = (TextView) view.findViewById(R.id.old_price2);
		holder.old_price1.getPaint().setAntiAlias(true);    
		// setFlags replaces all paint flags, so anti-aliasing is included here next to the
		// strike-through.
		holder.old_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中横线
		holder.old_price2.getPaint().setAntiAlias(true);    
		holder.old_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中横线

		holder.dan_out1 = (LinearLayout) view.findViewById(R.id.dan_out1);
		holder.dan_out2 = (LinearLayout) view.findViewById(R.id.dan_out2);

		view.setTag(holder);

		holder.name1.setText(mList1.get(position).getName());
		holder.price1.setText("￥" + mList1.get(position).getPrice());
		// Prices are compared as text; when they match the old price is hidden and the current
		// price centred.
		if(!mList1.get(position).getOld_price().equals(mList1.get(position).getPrice()))
		holder.old_price1.setText("￥" + mList1.get(position).getOld_price());
		else{
			holder.old_price1.setVisibility(View.GONE);
			holder.price1.setGravity(Gravity.CENTER);
		}
		ImageHelper.displayImage(mList1.get(position).getImage_url(), holder.mImageView1);
		holder.dan_out1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				to_buy(mList1.get(position));
			}
		});

		// INVISIBLE keeps the right cell's space, so a lone left item keeps its half-width place.
		if(mList2.size() <= position){
			holder.dan_out2.setVisibility(View.INVISIBLE);
		}
		else{
			holder.dan_out2.setVisibility(View.VISIBLE);
			holder.name2.setText(mList2.get(position).getName());
			holder.price2.setText("￥" + mList2.get(position).getPrice());
			if(!mList2.get(position).getOld_price().equals(mList2.get(position).getPrice()))
			holder.old_price2.setText("￥" + mList2.get(position).getOld_price());
			else{
				holder.old_price2.setVisibility(View.GONE);
				holder.price2.setGravity(Gravity.CENTER);
			}
			ImageHelper.displayImage(mList2.get(position).getImage_url(), holder.mImageView2);
			holder.dan_out2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					to_buy(mList2.get(position));
				}
			});
		}

		return view;
	}

	class ViewHolder {
		LinearLayout dan_out1;
		LinearLayout dan_out2;
		ImageView mImageView1;
		ImageView mImageView2;
		TextView name1;
		TextView name2;
		TextView price1;
		TextView price2;
		TextView old_price1;
		TextView old_price2;
	}
}
