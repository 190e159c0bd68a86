/*
 * Completes a registration step by fetching brands that match the chosen gender and styles,
 * showing them as a checkable list and saving the selection. getFavo_brands loads the brands on a
 * worker thread, merges three groups into mList and pre-selects each brand that is not a guessed
 * one by adding its id to brand_ids. Row clicks add or remove ids in brand_ids. The go button's
 * saveData sends gender, styles and the selected ids to the server; on status ok it updates the
 * stored registration state and restarts at MainActivity with a cleared task.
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

import com.pr.meihui.adpter.RegFavoBrandsAdapter;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.modle.FavoBrandsClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import java.util.ArrayList;
import java.util.List;

public class RegFavoBrandsActivity extends BaseActivity {
	private TextView congratulate;
	private String gender_id = "";
	private String style_ids = "";
	private TextView go;
	private ListView brand_list;
	private RegFavoBrandsAdapter mAdapter;
	private List<BrandClass> mList = new ArrayList<BrandClass>();
	private List<String> brand_ids;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favo_brands_activity);
		mContext = this;

		Bundle bundle = this.getIntent().getExtras();
		// The extras bundle must be present and carry style_ids and gender_id; both are passed
		// unchanged to the brand query and to the save request.
		style_ids = bundle.getString("style_ids");
		gender_id = bundle.getString("gender_id");

		congratulate = (TextView) findViewById(R.id.congratulate);
		brand_ids = new ArrayList<String>();
		brand_list = (ListView) findViewById(R.id.favo_brands);
		go = (TextView) findViewById(R.id.go);

		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
		getFavo_brands();

		brand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The check image's tag holds the row's selection state and must already be a
				// Boolean, since a null tag would throw when unboxed.
				ImageView check = (ImageView) view.findViewById(R.id.check);
				Boolean isChecked = (Boolean) check.getTag();
				if (isChecked) {
					System.out.println("取消：" + mList.get(position).getName());
					check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_plus));
					// Removing by id drops the first matching entry, which keeps brand_ids in step
					// with the checked rows.
					brand_ids.remove(mList.get(position).getId());
					check.setTag(false);
				} else {
					System.out.println("选中：" + mList.get(position).getName());
					check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_sure));
					brand_ids.add(mList.get(position).getId());
					check.setTag(true);

				}
			}
		});
	}

	private void getFavo_brands() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final FavoBrandsClass favo = HttpFactory.getInstance().getFavoBrands(mContext, style_ids, gender_id);
				RegFavoBrandsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (favo == null) {
							toastMsg("网络出错，请返回重试", Toast.LENGTH_SHORT);
						} else {
							fillList(favo);
							String brandsCount = favo.getTotal();
							String gender = "";
							// Gender id 2 reads as male and 3 as female; any other id leaves the
							// word out of the message.
							if ("2".equals(gender_id)) {
								gender = "男性";
							} else if ("3".equals(gender_id)) {
								gender = "女性";
							}
							// The count comes from the server's total, not from mList, so it can
							// differ from the number of rows shown.
							if ("0".equals(brandsCount)) {
								congratulate.setText("太遗憾了，我们没有找到关于该风格的任何品牌");
							} else {
								congratulate.setText("太好了，我们为您找到了" + brandsCount + "个很赞的" + gender
										+ "品牌，现在开始汇集你的美吧！");
							}
							if (mList.size() != 0) {
								// Brands from the first two groups start selected and guessed
								// brands start unselected; for example, 3 brands, 2 user brands
								// and 4 guesses give 5 preselected ids.
								for (BrandClass b : mList) {
									if (!b.getGuessBrand()) {
										brand_ids.add(b.getId());
									}
								}
								mAdapter = new RegFavoBrandsAdapter(mContext, mList);
								brand_list.setAdapter(mAdapter);
							} else {
								toastMsg("啊哦，没有找到对应的品牌", Toast.LENGTH_SHORT);
							}
						}
					}

					// Marks the first user brand and the first guessed brand, and flags every
					// guessed brand so the pre-selection loop skips it. It then appends the groups
					// as brands, user brands and guesses; the click handler relies on this order
					// when it maps a position to mList.
					private void fillList(FavoBrandsClass favo) {
						if (favo.getUser_brands().size() != 0) {
							favo.getUser_brands().get(0).setFirstUserBrand(true);
						}
						if (favo.getGuess_brands().size() != 0) {
							favo.getGuess_brands().get(0).setFirstGuessBrand(true);
							for (BrandClass brand : favo.getGuess_brands()) {
								brand.setGuessBrand(true);
							}
						}
						mList.addAll(favo.getBrands());
						mList.addAll(favo.getUser_brands());
						mList.addAll(favo.getGuess_brands());
					}
				});
			}
		}).start();
	}

	/**
	 * 注册流程保存风格和品牌
	 */
	private void saveData() {
		// The selection is taken as an ArrayList string such as "[12, 15]" before the thread
		// starts, so toggles made after the tap do not change what is sent.
		final String brands = brand_ids.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The gender id is cached before the request and stays cached even if the save
				// fails.
				ZpzkUtil.setGender_id(mContext, gender_id);// 缓存性别id
				final BaseClass base = HttpFactory.getInstance().addRecord(mContext, gender_id, style_ids,
						brands);
				RegFavoBrandsActivity.this.runOnUiThread(new Runnable() {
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

							// 注册状态不为3时更新为2
							if (ZpzkUtil.getRegisterStatus(mContext) != ZpzkUtil.IS_GUEST) {
								ZpzkUtil.setRegisterStatus(mContext, ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN);
							}
							Intent intent = new Intent(mContext, MainActivity.class);
							// Clearing the task removes the registration screens, so Back from
							// MainActivity does not return here.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
						}
					};
				});
			}
		}).start();
	}
}
