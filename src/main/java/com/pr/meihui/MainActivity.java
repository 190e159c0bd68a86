/*
 * Hosts four tabs, each showing its own activity. The to_* click handlers recolour the tab labels
 * and icons, log an analytics event and switch tabs. onCreate also registers an Umeng update
 * listener and requests an update check before building the tabs and fetching notices. The
 * highlighted tab is only changed by the to_* handlers, so they must stay in step with the tab
 * order.
 */
package com.pr.meihui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pr.meihui.util.NoticeUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainActivity extends TabActivity {

	TabHost mTabHost;

	ImageView home_image;
	ImageView love_image;
	ImageView mine_image;
	ImageView brand_image;

	Context mContext;

	/**
	 * Static, so it holds the icon from the most recently created instance and can be reached
	 * without a reference to this activity.
	 */
	public static ImageView notice_icon;

	TextView minetag;
	TextView brandtag;
	TextView lovetag;
	TextView hometag;


	SharedPreferences userPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// With the automatic popup off, the listener below decides: status 0 shows the update
		// dialog with the returned info, and any other status is ignored.
		UmengUpdateAgent.setUpdateAutoPopup(false); 
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {

				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);

					break;
				default:
					break;
				}

			}
		});
		
		UmengUpdateAgent.forceUpdate(mContext);
		UmengUpdateAgent.update(this.getApplicationContext());

		// Opens the same "UserInfo" preferences file that LoginActivity writes on sign-in.
		userPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
		setContentView(R.layout.activity_main);

		mTabHost = getTabHost();

		minetag = (TextView) findViewById(R.id.minetag);
		lovetag = (TextView) findViewById(R.id.lovetag);
		brandtag = (TextView) findViewById(R.id.brandtag);
		hometag = (TextView) findViewById(R.id.hometag);
		
		
		home_image = (ImageView) findViewById(R.id.home_image);
		love_image = (ImageView) findViewById(R.id.love_image);
		brand_image = (ImageView) findViewById(R.id.brand_image);
		mine_image = (ImageView) findViewById(R.id.mine_image);

		// The tabs are added in this order, which gives the indices the handlers use: 0
		// home/FeedActivity, 1 hot/MloveActivity, 2 brand/MyBrandsActivity, 3 mine/ActivityMine.
		TabHost.TabSpec tabspec1 = mTabHost.newTabSpec("home");
		TabHost.TabSpec tabspec2 = mTabHost.newTabSpec("hot");
		TabHost.TabSpec tabspec3 = mTabHost.newTabSpec("brand");
		TabHost.TabSpec tabspec4 = mTabHost.newTabSpec("mine");

		tabspec1.setIndicator("home").setContent(
				new Intent(this, FeedActivity.class));
		tabspec2.setIndicator("hot").setContent(
				new Intent(this, MloveActivity.class));
		tabspec3.setIndicator("brand").setContent(
				new Intent(this, MyBrandsActivity.class));
		tabspec4.setIndicator("mine").setContent(
				new Intent(this, ActivityMine.class));

		mTabHost.addTab(tabspec1);
		mTabHost.addTab(tabspec2);
		mTabHost.addTab(tabspec3);
		mTabHost.addTab(tabspec4);

		// Label colours and icons are only changed by the handlers, so at start they show whatever
		// the layout declares.
		mTabHost.setCurrentTab(0);

		notice_icon = (ImageView) findViewById(R.id.notice_icon);

		// Runs after notice_icon has been assigned.
		NoticeUtil.getNotices(this);

	}

	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume for the analytics session.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Tapping the tab already shown does nothing, and no event is logged. Otherwise the chosen
	 * tab's label turns theme_blue and its icon takes the blue variant, while the others are
	 * reset. For example, from tab 2 the brand label turns gray and the home label blue before
	 * switching to tab 0.
	 */
	public void to_home(View view) {

		if (mTabHost.getCurrentTab() != 0) {
			MobclickAgent.onEvent(this, "home");
			
			hometag.setTextColor(getResources().getColor(R.color.theme_blue));
			lovetag.setTextColor(getResources().getColor(R.color.text_gray));
			brandtag.setTextColor(getResources().getColor(R.color.text_gray));
			minetag.setTextColor(getResources().getColor(R.color.text_gray));
			
			home_image.setImageResource(R.drawable.icon_feed_blue);
			love_image.setImageResource(R.drawable.icon_like);
			brand_image.setImageResource(R.drawable.icon_brand);
			mine_image.setImageResource(R.drawable.icon_mine);
			
			mTabHost.setCurrentTab(0);
		}

	}

	/**
	 * Same pattern for index 1, highlighting the love label and icon_like_blue.
	 */
	public void to_love(View view) {

		if (mTabHost.getCurrentTab() != 1) {
			MobclickAgent.onEvent(this, "love");
			hometag.setTextColor(getResources().getColor(R.color.text_gray));
			lovetag.setTextColor(getResources().getColor(R.color.theme_blue));
			brandtag.setTextColor(getResources().getColor(R.color.text_gray));
			minetag.setTextColor(getResources().getColor(R.color.text_gray));
			
			home_image.setImageResource(R.drawable.icon_feed);
			love_image.setImageResource(R.drawable.icon_like_blue);
			brand_image.setImageResource(R.drawable.icon_brand);
			mine_image.setImageResource(R.drawable.icon_mine);
			
			
			mTabHost.setCurrentTab(1);
		}

	}

	/**
	 * Same pattern for index 2, highlighting the brand label and icon_brand_blue.
	 */
	public void to_brand(View view) {

		if (mTabHost.getCurrentTab() != 2) {
			MobclickAgent.onEvent(this, "brand");
			hometag.setTextColor(getResources().getColor(R.color.text_gray));
		lovetag.setTextColor(getResources().getColor(R.color.text_gray));
		brandtag.setTextColor(getResources().getColor(R.color.theme_blue));
		minetag.setTextColor(getResources().getColor(R.color.text_gray));
		
		home_image.setImageResource(R.drawable.icon_feed);
		love_image.setImageResource(R.drawable.icon_like);
		brand_image.setImageResource(R.drawable.icon_brand_blue);
		mine_image.setImageResource(R.drawable.icon_mine);
			
			mTabHost.setCurrentTab(2);
		}

	}

	/**
	 * Same pattern for index 3, highlighting the mine label and icon_mine_blue.
	 */
	public void to_mine(View view) {

		if (mTabHost.getCurrentTab() != 3) {
			
			
			MobclickAgent.onEvent(this, "mine");
			
		hometag.setTextColor(getResources().getColor(R.color.text_gray));
		lovetag.setTextColor(getResources().getColor(R.color.text_gray));
		brandtag.setTextColor(getResources().getColor(R.color.text_gray));
		minetag.setTextColor(getResources().getColor(R.color.theme_blue));
		
		home_image.setImageResource(R.drawable.icon_feed);
		love_image.setImageResource(R.drawable.icon_like);
		brand_image.setImageResource(R.drawable.icon_brand);
		mine_image.setImageResource(R.drawable.icon_mine_blue);
			mTabHost.setCurrentTab(3);
		}

	}

}
