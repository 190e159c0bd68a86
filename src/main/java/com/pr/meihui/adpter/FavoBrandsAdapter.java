/*
 * Backs a list of brands with one row view per position, inflated from the favo_brand_item layout
 * and filled with the brand's image, name and joined style values. getView builds a row the first
 * time a position is asked for and stores it in the converts map. Later calls for that position
 * return the stored row unchanged and ignore the view the list offers for reuse.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.ImageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoBrandsAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<BrandClass> mList;
	private Context mContext;
	// Views built so far, kept per position and handed back as they are
	private Map<Integer, View> converts;
	public FavoBrandsAdapter(Context context, List<BrandClass> list){
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
		mList=list;
		converts=new HashMap<Integer, View>();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
	class ViewHolder {
		ImageView brand_image;   //品牌的图像
		TextView brand_name;     //品牌的名字
		TextView brand_styles;  //品牌的风格
		ImageView check;       // 复选框
	}
	
	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		System.out.println("getView");
		View view=null;
		// The lookup is by position only, and the row is filled with data once, when it is built.
		if(converts.get(position)==null){
			ViewHolder holder=new ViewHolder();
			view=mInflater.inflate(R.layout.favo_brand_item, null);
			holder.brand_image=(ImageView) view.findViewById(R.id.brand_image);
			holder.brand_name=(TextView) view.findViewById(R.id.brand_name);
			holder.brand_styles=(TextView) view.findViewById(R.id.brand_styles);
			holder.check=(ImageView) view.findViewById(R.id.check);
			// The check image starts with a Boolean tag of true.
			holder.check.setTag(true);
			view.setTag(holder);
			ImageHelper.displayImage(mList.get(position).getImage_url(), holder.brand_image);
			holder.brand_name.setText(mList.get(position).getName());
			// Each style value is followed by two spaces, so values [a, b] give "a  b  ".
			String s="";
			for(int i=0;i<mList.get(position).getValue().size();i++){
				s+=mList.get(position).getValue().get(i)+"  ";
			}
			holder.brand_styles.setText(s);
			converts.put(position, view);
		}else{
			view=converts.get(position);
		}
		return view;
	}

}
