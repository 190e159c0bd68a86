/*
 * Lists gender options as rows of text, recycling rows through a ViewHolder stored as each row's
 * tag. Tapping a label opens RegStylesActivity with that option's id under the gender_id extra.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.RegStylesActivity;
import com.pr.meihui.modle.GenderClass;

import java.util.List;

public class GenderAdapter extends BaseAdapter {
	class ViewHolder{
		TextView mTextView;
	}
	//数据源
	private List<GenderClass> mList;
	//布局转换器
	private LayoutInflater mInflater;
	//上下文
	private Context mContext;
    public GenderAdapter(Context context,List<GenderClass> list){
    	this.mContext=context;
    	this.mList=list;
    	this.mInflater = LayoutInflater.from(mContext);
    }
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when nothing is recycled; otherwise the holder comes back
		// from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.gender_item, null);
			holder.mTextView=(TextView) convertView.findViewById(R.id.gender_item);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns a null name into the text "null" rather than
		// failing.
		holder.mTextView.setText(mList.get(position).getName()+"");
		// The listener is replaced on every bind, so a recycled row opens the id for its current
		// position.
		holder.mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, RegStylesActivity.class);
				intent.putExtra("gender_id", mList.get(position).getId());
				mContext.startActivity(intent);
				
			}
		});
		return convertView;
	}

}
