/*
 * Lists the activities for one activity id and ptype received in the intent extras. init() shows a
 * progress dialog and fetches page 1 of the list on a worker thread. On the UI thread it then
 * either falls back to LoadingActivity on failure or fills the ListView through repData(). Tapping
 * a row opens the detail page.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pr.meihui.adpter.MainListAdapter;
import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.LoginFactory;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecive extends BaseActivity {

	String id, ptype;
	
	ListView mListView;

	List<ActivityClass> mList = new ArrayList<ActivityClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_recive_activity);
		mListView = (ListView)findViewById(R.id.list_main);
		Bundle mBundle = getIntent().getExtras();
		// Without extras there is no id or ptype to query, so the app starts over at
		// LoadingActivity.
		if (mBundle == null) {
			startActivity(new Intent(this, LoadingActivity.class));
			finish();
		}else{
			id = mBundle.getString("id");
			ptype = mBundle.getString("ptype");
			init();
		}
	}
	
	private void init(){
		mpDialog = DialogUtil.getProgressDialog(this, "正在加载。。。");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The request path carries both values as query parameters; for example, id 12 and
				// ptype 3 give "message_info?activity_id=12&ptype=3".
				mList = HttpFactory.getInstance().getActivityList(getApplicationContext(), 1, "message_info?activity_id="+id+"&ptype="+ptype);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (mpDialog != null) {
							mpDialog.dismiss();
							mpDialog = null;
						}
						// Null means the request failed; an empty list is not treated as a failure
						// and just leaves the list blank.
						if (mList == null) {
							startActivity(new Intent(getApplicationContext(), LoadingActivity.class));
							finish();
						}else{
							repData();
						}
					}
				});
			}
		}).start();
	}
	
	private void repData(){
		if (mList != null && mList.size() != 0) {
			mListView.setAdapter(new MainListAdapter(getApplicationContext(), mList));
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped item is handed to ActivityDeatailActivity through the static
					// field LoginFactory.activityClass instead of intent extras.
					LoginFactory.activityClass = mList.get(position);
					Intent intent = new Intent(getApplicationContext(), ActivityDeatailActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	
	public void to_back(View view){
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
