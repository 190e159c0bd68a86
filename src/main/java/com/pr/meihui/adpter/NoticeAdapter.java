/*
 * Shows notices in a list, each row with a title, content and the related brand's image, and opens
 * the brand detail screen when the row's line area is tapped. Rows use the ViewHolder recycling
 * pattern, and every getView call rebinds the text, the image and a new click listener, so a
 * recycled row always refers to its current notice.
 */
package com.pr.meihui.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pr.meihui.BrandDetailActivity;
import com.pr.meihui.R;
import com.pr.meihui.modle.NoticeClass;
import com.pr.meihui.util.ImageHelper;

import java.util.List;

public class NoticeAdapter extends BaseAdapter{
	private List<NoticeClass> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private Activity mActivity;

	public NoticeAdapter(Activity mActivity, Context mContext,List<NoticeClass> mList) {
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		// No null check here, so mList must be non-null before the adapter is used.
		return mList.size();
	}

	@Override
	public Object getItem(int postion) {
		return mList.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		ViewHolder holder;
		// Read first so the click listener below captures this row's notice, not the one the
		// recycled view showed before.
		final NoticeClass notice = mList.get(position);
		if (mView == null) {
			holder = new ViewHolder();
			mView = mInflater.inflate(R.layout.notice_list_item, null);
			holder.name = (TextView) mView.findViewById(R.id.notice_name);
			holder.content = (TextView)mView.findViewById(R.id.notice_content);
			holder.image = (ImageView)mView.findViewById(R.id.notice_image);
			holder.line = (LinearLayout)mView.findViewById(R.id.line);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		holder.name.setText(notice.getTitle());
		holder.content.setText(notice.getContent());
		ImageHelper.displayImage(notice.getBrand().getImage_url(), holder.image);
		// Set on every call, replacing the listener left over from the view's previous position.
		holder.line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Short delay before opening the brand page
				new Thread(new Runnable() {
					public void run() {
						try {
							// The wait runs on a worker thread so the UI thread is not blocked,
							// and the activity is then started back on the UI thread.
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Intent intent = new Intent(mContext,BrandDetailActivity.class);
								Bundle bundle = new Bundle();
								// Only brand_id and name are passed; no pic_path is added here.
								bundle.putString("brand_id", notice.getBrand().getId());
								bundle.putString("name", notice.getBrand().getName());
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
						});
					}
				}).start();
			}
		});
		return mView;
	}

	class ViewHolder {
		TextView name;
		TextView content;
		ImageView image;
		LinearLayout line;
	}

}
