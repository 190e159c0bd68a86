/*
 * Shows one line of text per string, with a single highlighted position. modefyStatus moves the
 * highlight and asks the list to redraw. getView then paints every row white and recolours only
 * the selected one, so recycled rows never keep an old highlight.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pr.meihui.R;

import java.util.List;

public class SimpleSelectAdapter extends BaseAdapter {


	/**
	 * Starts at 0, so the first row is highlighted before any call to modefyStatus; a position
	 * outside the list highlights nothing.
	 */
	int selectedPosition = 0;
	Context mContext;
	List<String> mList ;
	LayoutInflater mInflater;
	public SimpleSelectAdapter(Context mContext ,List<String> mList){
		this.mContext =mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return 	mList == null ? 0 :mList.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list instead of throwing.
		return mList == null  ?  null :mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * notifyDataSetChanged makes the list call getView again for its visible rows, and that
	 * repaints the highlight.
	 */
	public void modefyStatus(int position){
		selectedPosition = position;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View conView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise its holder is
		// read back from the tag.
		if(conView ==null){
			holder = new ViewHolder() ;
			conView = mInflater.inflate(R.layout.line_tag, null);
			holder.mTextView= (TextView) conView.findViewById(R.id.simple_text);
		    conView.setTag(holder);
		}
		else {
			holder = (ViewHolder) conView.getTag();
		}
		
		holder.mTextView.setText( mList.get(position) + "");
		// The colour is reset first because a recycled view may still carry the highlight from
		// another position.
		holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
		
		if(selectedPosition == position){
			holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.origionColor));
		}

		return conView;
	}

	
	class ViewHolder{
		TextView mTextView;
	}
	
	


}
