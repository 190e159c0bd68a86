/*
 * Shows a three-page swipeable guide gallery with dot indicators, plus links to guest login,
 * registration, sign-in, terms and agreement. Guest login runs a sign-up request on a worker
 * thread with the device IMEI, then on the UI thread stores the returned user data and opens
 * either the main screen or gender selection. The doing flag is set before that request starts and
 * cleared when its result is handled, so repeated taps start nothing new. Back needs two presses
 * within two seconds; the second clears image caches and ends the process.
 */
package com.pr.meihui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pr.meihui.app.AppSession;
import com.pr.meihui.app.MyApplication;
import com.pr.meihui.app.UILApplication;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.GuideGallery;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity{
	
	/**
	 * One dot per entry in helpImages; onItemSelected paints the dot of the current page blue and
	 * the others plain.
	 */
	private ImageView sel_0,sel_1,sel_2;//指示图片
	private TextView guest,sign_in,term,agreement;
	Timer mytimer2;
	/**
	 * Volatile because the Timer thread sets it back to false while the UI thread reads it in
	 * onBackPressed.
	 */
	volatile boolean isexit;
	/**
	 * Passed as both credential arguments of the guest sign-up request.
	 */
	private String tmDevice;
	/**
	 * Read and written only on the UI thread: set in asGuest before the worker starts and cleared
	 * in the posted result handler.
	 */
	private boolean doing;
	
	/**
	 * Page order of the gallery; its length is getCount, and it must stay at three to match the
	 * three cases in onItemSelected.
	 */
	int[] helpImages = new int[] { R.drawable.register1, R.drawable.register2, R.drawable.register3};
	GuideGallery mGallery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		mContext = this;

		// Concatenating with "" yields the text "null" when no IMEI is returned, so tmDevice is
		// never a null reference.
		tmDevice = "" + MyApplication.getIMEI();
		
		sel_0 = (ImageView) this.findViewById(R.id.sel_0);//指示图片
		sel_1 = (ImageView) this.findViewById(R.id.sel_1);//指示图片
		sel_2 = (ImageView) this.findViewById(R.id.sel_2);//指示图片
		guest = (TextView) this.findViewById(R.id.guest);//游客登录
		sign_in = (TextView) this.findViewById(R.id.sign_in);//登录
		term = (TextView) this.findViewById(R.id.term);//条款
		agreement = (TextView) this.findViewById(R.id.agreement);//协议
		
		//设置下划线
		guest.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);  //下划线 
		sign_in.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);  //下划线 
		term.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);  //下划线 
		agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);  //下划线 
		
		mContext = this;  
		mGallery = (GuideGallery) findViewById(R.id.help_gallery);
		// The gallery must be looked up before its adapter and listeners are attached.
		mGallery.setAdapter(new ImageAdapter(mContext));  

		// A tap on any page acts like a right D-pad key press, moving the gallery one page
		// forward.
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// 点击时翻到下一页
				mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}

		});
		
		//组件有活动时，触发指示灯功能
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Positions 0 to 2 map to sel_0 to sel_2; any other position leaves the dots as
				// they were.
				switch(arg2){
				case 0:
					sel_0.setImageResource(R.drawable.lab_point_blue);
					sel_1.setImageResource(R.drawable.lab_point);
					sel_2.setImageResource(R.drawable.lab_point);
					break;
				case 1:
					sel_0.setImageResource(R.drawable.lab_point);
					sel_1.setImageResource(R.drawable.lab_point_blue);
					sel_2.setImageResource(R.drawable.lab_point);
					break;
				case 2:
					sel_0.setImageResource(R.drawable.lab_point);
					sel_1.setImageResource(R.drawable.lab_point);
					sel_2.setImageResource(R.drawable.lab_point_blue);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
			
		});
	}
	
	/***********************引导页滚动的图片适配器***********************/
	private class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context c) {
			this.context = c;
		}

		public int getCount() {
			return helpImages.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new view on every call and never uses convertView; the ViewHolder here is
		 * only a local and is not stored as a tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.binner_image, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
			holder.imageView.setImageResource(helpImages[position]);

			return view;
		}

		private class ViewHolder {
			public ImageView imageView;
			public Button button;
		}

	}
	
	//游客登录
	public void asGuest(View view){
		// A tap while a request is pending is ignored, so at most one guest sign-up runs at a
		// time.
		if(doing == false){
			doing = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Blocking network call on the worker thread; a null result is treated as no
					// server connection.
					final BaseClass parser = HttpFactory.getInstance().signUp(mContext,tmDevice,tmDevice);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Cleared first, so after success, failure or no connection the button
							// works again.
							doing = false;
							if (parser == null) {
								toastMsg(mContext, "无法连接到服务器，请重试");
							} else {
								if("ok".equals(parser.getStatus())){
									SharedPreferences mSharedPreferences = WelcomeActivity.this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        							// On status "ok" the gender id "1", user name, user id and
        							// guest status are saved before push setup and navigation.
        							ZpzkUtil.setGender_id(WelcomeActivity.this.mContext, "1");
        							mSharedPreferences.edit().putString("username", parser.getUser_info().getName()).commit();
        							ZpzkUtil.saveUser_Id(mContext, parser.getUser_info().getId());
        							ZpzkUtil.setRegisterStatus(mContext, ZpzkUtil.IS_GUEST);
        							MobclickAgent.onEvent(mContext, "regist_success");
        							// Same push init and alias calls as signUp and signIn, so
        							// every way out of this screen sets them up.
        							JPushInterface.init(getApplicationContext());
									AppSession.setaligs(getApplicationContext());
									JPushInterface.setDebugMode(true);
        							// Interest "true" opens the main screen with flags that clear
        							// the task, so Back cannot return here; otherwise gender
        							// selection opens on top of this screen.
        							if(parser.getUser_info().getInterest().equals("true")){
        								Intent intent = new Intent(mContext, MainActivity.class);
        								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        								startActivity(intent);
        								overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
        							}else{
        								Intent intent = new Intent(mContext, RegGenderActivity.class);
        								startActivity(intent);
        							}
								}else{
									toastMsg(mContext, "临时账号创建失败，请重试");
								}
							}
						}
					});
				}
			}).start();
		}
	}
	
	public void signUp(View view){
		JPushInterface.init(getApplicationContext());
		AppSession.setaligs(getApplicationContext());
		JPushInterface.setDebugMode(true);
		Intent intent = new Intent(mContext, RegisterActivity.class);
		startActivity(intent);
	}

	public void signIn(View view){
		JPushInterface.init(getApplicationContext());
		AppSession.setaligs(getApplicationContext());
		JPushInterface.setDebugMode(true);
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// First press arms a 2000 ms reset. Example: press at 0 s shows the toast, a press at 1.5
		// s exits; a press at 2.5 s counts as a first press again.
		if (!isexit) {
			isexit = true;
			// Cancelling the earlier timer keeps only one reset pending.
			if (mytimer2 != null) {
				mytimer2.cancel();
			}
			mytimer2 = new Timer();
			TimerTask mytask2 = new TimerTask() {
				@Override
				public void run() {
					isexit = false;
				}
			};
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mytimer2.schedule(mytask2, 2000);
		} else {
			// Second press within the window: image caches and cache directories are cleared
			// before System.exit ends the process.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			if(UILApplication.filename != null && UILApplication.filename.exists() && UILApplication.filename.isDirectory())
				UILApplication.filename.delete();
			if(UILApplication.filename1 != null && UILApplication.filename1.exists() && UILApplication.filename1.isDirectory())
				UILApplication.filename1.delete();
			AppSession.setaligs(getApplicationContext());
			ZpzkUtil.SetHomeChange(getApplicationContext(),false);
			System.exit(0);
		}
	}
	
	@Override
	public void onDestroy() {
		// A pending reset of isexit has nothing left to reset.
		if (mytimer2 != null) {
			mytimer2.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Opens the terms screen from the term link.
	 */
	public void to_term(View view){
		Intent intent = new Intent(mContext, TermActivity.class);
		startActivity(intent);
	}

	public void to_agreement(View view){
		Intent intent = new Intent(mContext, AgreementActivity.class);
		startActivity(intent);
	}
}
