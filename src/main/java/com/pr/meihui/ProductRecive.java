/*
 * Shows a grid of discounted items for one activity, chosen by the id and ptype extras, and opens
 * an item's detail page when it is tapped. onCreate reads the extras and calls init, which fetches
 * the list on a worker thread behind a progress dialog and hands it to repData on the UI thread.
 * Missing extras and a failed fetch both send the user to LoadingActivity and close this screen.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pr.meihui.adpter.DanPinListAdapter;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;

import java.util.List;

public class ProductRecive extends BaseActivity {
	GridView recive_product;
	TextView title_text;
	String id;
	String ptype;
	List<DanPinClass> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// select_recive_product is MloveActivity's layout, where recive_product is a pull-to-refresh grid.
		setContentView(R.layout.select_recive_grid);
		recive_product = (GridView) findViewById(R.id.recive_product);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("正品折扣");
		Bundle mBundle = getIntent().getExtras();
		if (mBundle == null) {
			startActivity(new Intent(ProductRecive.this, LoadingActivity.class));
			finish();
		} else {
			id = mBundle.getString("id");
			ptype = mBundle.getString("ptype");
			init();
		}
	}

	private void init() {
		mpDialog = DialogUtil.getProgressDialog(this, "正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Always asks for page 1, with the activity id and ptype as query parameters; for
				// example, id 7 and ptype 2 give message_info?activity_id=7&ptype=2.
				mList = HttpFactory.getInstance().getDanPinClasses(getApplicationContext(), 1,
						"message_info?activity_id=" + id + "&ptype=" + ptype);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mpDialog != null) {
							mpDialog.dismiss();
							mpDialog = null;
						}
						if (mList == null) {
							startActivity(new Intent(getApplicationContext(), LoadingActivity.class));
							finish();
						} else {
							repData();
						}
					}
				});
			}
		}).start();
	}

	public void repData() {
		// An empty list leaves the grid with no adapter and no click handler, and shows no
		// message.
		if (mList == null || mList.size() == 0)
			return;
		recive_product.setAdapter(new DanPinListAdapter(getApplicationContext(), mList));
		recive_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle mBundle = new Bundle();
				// Only the tapped item's id is passed to the detail screen.
				mBundle.putString("id", mList.get(position).getId());
				Intent intent = new Intent(getApplicationContext(), DanDetailActivity.class).putExtras(mBundle);
				startActivity(intent);
			}
		});

	}

	// click
	public void to_back(View view) {
		finish();
	}
}
