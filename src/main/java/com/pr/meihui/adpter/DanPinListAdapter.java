/*
 * Shows products as rows inflated from dan_item, each with an image, a name and a price. When a
 * row is first inflated, its outView height is set from the screen width. On each bind the old
 * bitmap is cleared, the image is loaded through ImageHelper, and the name and the "￥"-prefixed
 * price are filled in. An exception while binding shows a toast, and the row is returned with
 * whatever was set before the failure.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pr.meihui.R;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.ReHeightImageView;

import java.util.List;

public class DanPinListAdapter extends BaseAdapter {

	Context mContext;
	List<DanPinClass> mList;
	LayoutInflater mInflater;
	boolean flag;
	
	public DanPinListAdapter(Context mContext,List<DanPinClass> mList) {
		this.mContext=mContext;
		this.mList=mList;
		mInflater=LayoutInflater.from(mContext);
	}
	
	public DanPinListAdapter(Context mContext,List<DanPinClass> mList,boolean flag) {
		this.mContext=mContext;
		this.mList=mList;
		mInflater=LayoutInflater.from(mContext);
		this.flag=flag;
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList==null?null:mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		if(conView==null){
			conView=mInflater.inflate(R.layout.dan_item, null);
			// The white background and the height below are applied only on inflation; recycled
			// rows keep them from their first use.
			conView.setBackgroundColor(Color.WHITE); 
			holder.good_content=(TextView) conView.findViewById(R.id.good_content);
			holder.good_price=(TextView) conView.findViewById(R.id.good_price);
			holder.outView=(RelativeLayout) conView.findViewById(R.id.outView);
			holder.mImageView=(ReHeightImageView) conView.findViewById(R.id.mImageView);
			// The height is (screenWidth - 30) / 2 in integer division, e.g. a 720-pixel-wide
			// screen gives 345.
			holder.outView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ZpzkUtil.getScreenWidth(mContext)-30)/2));
			conView.setTag(holder);
		}else{
			holder=(ViewHolder) conView.getTag();
		}
		try {
			
			// Clearing first stops a recycled row from showing the previous product's picture
			// while the new one loads.
			holder.mImageView.setImageBitmap(null);
			ImageHelper.displayImage(mList.get(position).getImage_url(), holder.mImageView);
			holder.good_content.setText(mList.get(position).getName());
			holder.good_content.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			holder.good_price.setText("￥"+mList.get(position).getPrice());
		} catch (Exception e) {
			Toast.makeText(mContext, "加载数据出错，请重试", Toast.LENGTH_SHORT).show();
		}
		return conView;
	}
	class ViewHolder{
		TextView good_content;
		TextView good_price;
		RelativeLayout outView;
		ReHeightImageView mImageView;
	} 

}
