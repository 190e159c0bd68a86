/*
 * Lets the user review the brands found for the gender and styles passed in the launching intent,
 * then saves the choice and opens the main screen. onCreate wires the views and starts
 * getFavo_brands, which fetches brands off the UI thread and fills the list. Row taps toggle
 * membership in brand_ids, and tapping go runs saveData, which sends gender, styles and the
 * selected IDs to the server. brand_ids is the shared selection state: it starts with every
 * fetched brand and is changed only on the UI thread.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pr.meihui.adpter.FavoBrandsAdapter;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.modle.FavoBrandsClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoBrandsActivity extends BaseActivity {
	private String gender_id = "";
	private String style_ids = "";
	private TextView congratulate, go;
	private ListView brand_list;
	private List<BrandClass> mList = new ArrayList<BrandClass>();
	/**
	 * Selected brand IDs; deselecting uses List.remove(Object), which drops the first entry equal
	 * to the ID.
	 */
	private List<String> brand_ids;
	private FavoBrandsAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favo_brands_activity);
		mContext=this;
		Bundle bundle = getIntent().getExtras();
		style_ids = bundle.getString("style_ids");
		gender_id = bundle.getString("gender_id");

		congratulate = (TextView) findViewById(R.id.congratulate);
		brand_ids = new ArrayList<String>();
		brand_list = (ListView) findViewById(R.id.favo_brands);
		go = (TextView) findViewById(R.id.go);
		go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveData();
			}
		});
		getFavo_brands();
		
		brand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				ImageView check = (ImageView) view.findViewById(R.id.check);
				// The row's check view tag holds its selected state as a Boolean, and the image
				// and tag are flipped together so the next tap reads the new state.
				boolean isChecked = (Boolean) check.getTag();
				if (isChecked) {
					System.out.println("取消："+mList.get(position).getName());
					check.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.icon_plus));
					brand_ids.remove(mList.get(position).getId());
					System.out.println(brand_ids);
					check.setTag(false);
				} else {
					System.out.println("选中："+mList.get(position).getName());
					check.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.icon_sure));
					brand_ids.add(mList.get(position).getId());
					System.out.println(brand_ids);
					check.setTag(true);
				}

			}
		});
	}

	/*
	 * 获取品牌
	 */
	private void getFavo_brands() {
		// The request runs on a worker thread and the result is applied through runOnUiThread,
		// because views may only be changed on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final FavoBrandsClass favo = HttpFactory.getInstance()
						.getFavoBrands(mContext, style_ids, gender_id);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (favo == null) {
							toastMsg("网络出错，请返回重试", Toast.LENGTH_SHORT);
						} else {
							mList = favo.getBrands();
							String brandsCount = favo.getTotal();
							String gender = "";
							// Gender code "2" labels the brands 男性 and "3" 女性; any other code
							// leaves the label empty.
							if("2".equals(gender_id)){
								gender = "男性";
							}else if("3".equals(gender_id)){
								gender = "女性";
							}
							// The count comes from the server's total and is shown even when the
							// brand list is empty.
							congratulate.setText("太好了，我们为您找到了" + brandsCount
									+ "个很赞的"+gender+"品牌，现在开始汇集你的美吧！");
							if (mList.size() == 0) {
								toastMsg("啊哦，没有找到对应的品牌", Toast.LENGTH_SHORT);
							} else {
								// Every fetched brand starts selected, so an untouched list saves
								// all of them.
								for (BrandClass b : mList) {
									brand_ids.add(b.getId());
								}
								mAdapter = new FavoBrandsAdapter(mContext,
										mList);
								brand_list.setAdapter(mAdapter);
							}
						}
					}
				});
			}
		}).start();

	}

	/*
	 * 保存数据配置
	 */
	private void saveData() {
		// ArrayList.toString formats the IDs as "[a, b]", so IDs 12 and 34 become "[12, 34]";
		// taking the string here fixes what is sent even if rows are tapped during the request.
		final String brands = brand_ids.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The gender is stored locally before the request, so it is kept even when saving
				// fails.
				ZpzkUtil.setGender_id(mContext, gender_id);
				final BaseClass base = HttpFactory.getInstance().addRecord(
						mContext, gender_id, style_ids, brands);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (base == null) {
							toastMsg(mContext, "与服务器失去连接，请重试");
							System.out
									.println("base==null=======================================================!!!!!!!!!!!!!!!!");
						} else {
							// Any other status than "ok" shows the server's message and stays
							// here, so the selection can be saved again.
							if ("ok".equals(base.getStatus())) {
								System.out
										.println("ok=======================================================!!!!!!!!!!!!!!!!");
							} else {
								System.out
										.println("God=================================================================");
								toastMsg(mContext, base.getMsg());
								return;

							}
							// Guests keep their status; anyone else is marked as having finished
							// the selection.
							if(ZpzkUtil.getRegisterStatus(mContext) != ZpzkUtil.IS_GUEST){
								ZpzkUtil.setRegisterStatus(mContext, ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN);
							}
							Intent intent = new Intent(mContext,
									MainActivity.class);
							// NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh
							// task, closing this screen and the earlier steps so Back cannot
							// return to them.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							overridePendingTransition(
									R.anim.umeng_socialize_fade_in,
									R.anim.umeng_socialize_fade_out);
						}
					}
				});
			}
		}).start();
	}

}
