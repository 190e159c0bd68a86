/*
 * Shows the available gender choices as a list, and tapping one changes the user's gender through
 * a network request. The request runs on a new background thread, because
 * HttpFactory.change_gender blocks. Its BaseClass result is handled on the UI thread through
 * runOnUiThread. When the status is "ok", the chosen id is saved through ZpzkUtil, a toast is
 * shown, and the activity is finished after a 400 ms delay on another thread. A null result or
 * null status shows a network-error toast; any other status gives no feedback.
 */
package com.pr.meihui.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pr.meihui.R;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.GenderClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import java.util.List;

public class ChangeGenderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<GenderClass> mList;
	/**
	 * The activity is needed for runOnUiThread and finish(); mContext serves the inflater, the
	 * toasts and the request.
	 */
	private Activity mActivity;
	
	public ChangeGenderAdapter(Activity mActivity,Context mContext,List<GenderClass> mList) {
		this.mActivity=mActivity;
		this.mContext=mContext;
		this.mList=mList;
		mInflater=LayoutInflater.from(mContext);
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
	public View getView(final int position, View conver, ViewGroup parent) {
		final ViewHolder holder;
		if (conver == null) {
			holder = new ViewHolder();
			conver = mInflater.inflate(R.layout.change_gender_item, null);
			holder.mTextView=(TextView) conver.findViewById(R.id.gender_item);
			conver.setTag(holder);
		} else {
			holder = (ViewHolder) conver.getTag();
		}
		
		holder.mTextView.setText(mList.get(position).getName()+"");
		
		
		// A new listener is attached on every bind, replacing the old one, so a recycled row sends
		// the id for its current position rather than the one it was first inflated for.
		holder.mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// This runs off the main thread; touching views or showing a toast here
						// would fail, so all handling is posted back with runOnUiThread.
						final BaseClass base=HttpFactory.getInstance().change_gender(mContext, mList.get(position).getId());
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// A null result and a null status are both treated as a network
								// failure with the same message.
								if(base==null){
									Toast.makeText(mContext, "网络出错，请重试", Toast.LENGTH_SHORT).show();
								}else if(base.getStatus()==null){
									Toast.makeText(mContext, "网络出错，请重试", Toast.LENGTH_SHORT).show();
								}else if("ok".equals(base.getStatus())){
									// The id is stored before the toast and the delayed finish, so
									// it is saved even if the activity closes immediately
									// afterward.
									ZpzkUtil.setGender_id(mContext, mList.get(position).getId());
									Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
									fin();
								}
							}
							
							// Closes the activity shortly after the success toast
							private void fin() {
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										try {
											// The sleep runs on its own thread so the UI thread
											// stays free to show the toast; if interrupted, the
											// stack trace is printed and the activity still
											// finishes.
											Thread.sleep(400);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										mActivity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												mActivity.finish();
											}
										});
									}
								}).start();
							}
						});
					}
					
				}).start();
				
				
				
			}
		});
		return conver;
	}

	class ViewHolder{
		TextView mTextView;
	}
	
}
