/*
 * Brand browsing screen: onCreate records the screen size, configures the shared ImageLoader and
 * loads the style groups and hot brands on a background thread, then shows the hot brands in a
 * grid. fg_button toggles a full-screen drop-down popup with two lists. Tapping a style in the
 * left list posts message 20 to the handler, which fills the right list with that style's brands,
 * and tapping a brand opens ActivityBrand. isPopShow tracks whether the popup is open and is reset
 * by its dismiss listener. Back closes the popup if it is open; otherwise two presses within two
 * seconds clear the caches and end the process.
 */
package com.pr.meihui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pr.meihui.adpter.ChildAdapter;
import com.pr.meihui.adpter.GroupAdapter;
import com.pr.meihui.adpter.HotBrandsAdapter;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.UILApplication;
import com.pr.meihui.modle.BrandStyle;
import com.pr.meihui.modle.EasyBrandClass;
import com.pr.meihui.util.DialogUtil;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BrandsActivity extends BaseActivity {
	private List<BrandStyle> mBrandStyles;
	List<EasyBrandClass> mBrandClasses;
	/**
	 * These are public and static, so other classes can read the size measured in onCreate;
	 * initPopuWindow uses it to make the popup fill the screen.
	 */
	public static int screen_width = 0;
	public static int screen_height = 0;
	View popupView = null;
	ListView groupListView = null;
	ListView childListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	PopupWindow mPopupWindow = null;
	GridView brandList;
	TranslateAnimation animation;
	private RelativeLayout title;
	private ImageView fg_button;
	private ImageView areaImg;
	private TextView areaText;
	private boolean isPopShow = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_brand);
		mContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;

		int[] location = new int[2];
		// location is a new array, so location[1] is 0: the popup slides from 700 px above down to
		// its place over 500 ms.
		animation = new TranslateAnimation(0, 0, -700, location[1]);// -700:下拉的初始位置
		animation.setDuration(500);
		
		title = (RelativeLayout) findViewById(R.id.title);
		fg_button = (ImageView) findViewById(R.id.fg_button);
		fg_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!isPopShow){
					isPopShow = true;
					showPupupWindow();
				}else{
					isPopShow = false;
					mPopupWindow.dismiss();
				}
			}
		});

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(380, 480)

		.denyCacheImageMultipleSizesInMemory().build();

		ImageLoader.getInstance().init(config);

		brandList = (GridView) findViewById(R.id.brand_list);
		loadBrandData();

	}

	private void loadBrandData() {
		mpDialog = DialogUtil.getProgressDialog(this, "正在加载。。。");

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Both lists are fetched in order on one thread. Only the hot-brand result decides
				// success; mBrandStyles is stored as returned and used later by the popup.
				mBrandStyles = HttpFactory.getInstance().getStyles(mContext);
				mBrandClasses = HttpFactory.getInstance().getHotBrands(
						getApplicationContext());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The dialog is dismissed and cleared before either outcome is handled, so
						// it never stays on screen.
						if (mpDialog != null) {
							mpDialog.dismiss();
							mpDialog = null;
						}
						if (mBrandClasses == null) {
							Toast.makeText(getApplicationContext(),
									"与服务器失去连接，请稍后重试", Toast.LENGTH_SHORT).show();

						} else {
							initBrand();
						}
					}
				});
			}
		}).start();

	}
	private void initBrand() {
		// An empty or missing list leaves the grid without an adapter.
		if (mBrandClasses == null || mBrandClasses.size() == 0) {
			return;
		}
		brandList.setAdapter(new HotBrandsAdapter(getApplicationContext(), mBrandClasses));
		
	}

	private void to_brand_activity(String id, String name, String pic_path) {
		Bundle mBundle = new Bundle();
		mBundle.putString("brand_id", id);
		mBundle.putString("name", name);
		mBundle.putString("pic_path", pic_path);
		Intent mIntent = new Intent(mContext, ActivityBrand.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}

	/**
	 * The Timer thread writes this flag, hence volatile; true means back was pressed within the
	 * last two seconds.
	 */
	volatile boolean isexit;
	Timer mytimer2;

	@Override
	public void onBackPressed() {
		// An open popup takes the back press; dismiss fires the listener that clears isPopShow, so
		// no exit logic runs.
		if(isPopShow){
			mPopupWindow.dismiss();
		}else{
			if (isexit == false) {
				isexit = true;
				// Any earlier timer is cancelled before a new one is made, so only one pending
				// reset exists.
				if (mytimer2 != null) {
					mytimer2.cancel();
				}
				mytimer2 = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						isexit = false;
					}
				};
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// After 2000 ms the task sets isexit back to false, so a second press exits only
				// when it comes within that window.
				mytimer2.schedule(task, 2000);
			} else {
				
				// Second press: this clears the ImageLoader disk and memory caches, deletes the
				// two UILApplication directories when they exist, updates session and home
				// settings, then ends the process with System.exit(0).
				JPushInterface.init(getApplicationContext());
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				if ((UILApplication.filename) != null) {
					if ((UILApplication.filename).exists()) {
						if ((UILApplication.filename).isDirectory()) {
							UILApplication.filename.delete();
						}
					}
				}
				if ((UILApplication.filename1) != null) {
					if ((UILApplication.filename1).exists()) {
						if ((UILApplication.filename1).isDirectory()) {
							UILApplication.filename1.delete();
						}
					}
				}

				AppSession.setaligs(getApplicationContext());
				ZpzkUtil.SetHomeChange(getApplicationContext(), false);
				System.exit(0);
			}
		}
	}
	
	/**
	 * Message 20 carries the chosen style index in arg1; the handler points the right list's data
	 * and click listener at that style's brands.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20: {
				final List<EasyBrandClass> brands = mBrandStyles.get(msg.arg1)
						.getValue();
				childAdapter.setChildData(brands);
				childListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								to_brand_activity(
										brands.get(position).getId(), brands
												.get(position).getName(),
										brands.get(position).getPic_path());
							}
						});
				childAdapter.notifyDataSetChanged();
				// The group adapter is refreshed too, so the selected position set in MyItemClick
				// shows in the left list.
				groupAdapter.notifyDataSetChanged();
			}
				break;
			}

		}
	};
	class MyItemClick implements AdapterView.OnItemClickListener {
		
		public MyItemClick() {
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			groupAdapter.setSelectedPosition(position);
			// The child adapter is created on the first tap only; later taps reuse it and the
			// handler replaces its data.
			if (childAdapter == null) {
				List<EasyBrandClass> brands = mBrandStyles.get(position).getValue();
				childAdapter = new ChildAdapter(BrandsActivity.this, brands);
				childListView.setAdapter(childAdapter);
			}
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			handler.sendMessage(msg);

		}

	}
	private void showPupupWindow() {
		// The views, adapters and PopupWindow are built once and reused on later openings; the
		// group click listener is reattached each time.
		if (mPopupWindow == null) {
			popupView = LayoutInflater.from(BrandsActivity.this).inflate(
					R.layout.bottom_layout, null);
			initPopuWindow(popupView);
			groupListView = (ListView) popupView
					.findViewById(R.id.listView1);
			childListView = (ListView) popupView
					.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(BrandsActivity.this, mBrandStyles);
			groupListView.setAdapter(groupAdapter);
		} 
		groupListView.setOnItemClickListener(new MyItemClick());
		popupView.setAnimation(animation);
		popupView.startAnimation(animation);
		// The popup is shown 10 px below the title bar.
		mPopupWindow.showAsDropDown(title, 0, 10);
	}

	public void initPopuWindow(View view) {
		mPopupWindow = new PopupWindow(view, screen_width, screen_height);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mypop_bg));
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// With a background drawable set and focus enabled, touching outside the popup or pressing
		// back dismisses it.
		mPopupWindow.setFocusable(true);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// This keeps isPopShow in step however the popup closes, so the next fg_button tap
				// opens it again.
				isPopShow = false;
			}
		});
	}
	

}
