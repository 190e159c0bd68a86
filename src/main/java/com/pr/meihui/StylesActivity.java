/*
 * Lets the user pick styles for the gender passed in the launching intent. onCreate reads the
 * gender, starts getStyles, and sets up a bottom-left block and a next button. getStyles fetches
 * styles on a worker thread; back on the UI thread, stylesToGroup packs them into rows that
 * StyleGroupAdapter shows. The gender, block and button are kept in static fields and copied into
 * RegStylesActivity's statics.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pr.meihui.adpter.StyleGroupAdapter;
import com.pr.meihui.modle.StyleClass;
import com.pr.meihui.util.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取风格
 */
public class StylesActivity extends BaseActivity {
	public static String gender_id; // 性别代码
	public static ImageView blue_block;
	public static TextView next;// 选择完毕下一步
	private ListView stylesView;
	private List<StyleClass> styles;// 风格
	private List<List<StyleClass>> styleGroups;// 风格组
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.styles_activity);
		mContext=this;
		gender_id = getIntent().getExtras().getString("gender_id");
		System.out.println(gender_id);
		styles = new ArrayList<StyleClass>();
		styleGroups = new ArrayList<List<StyleClass>>();
		// Called before stylesView is found; this works because the result is posted with
		// runOnUiThread from another thread, so it runs only after onCreate returns and the view
		// is set.
		getStyles();// 获取style
		stylesView = (ListView) findViewById(R.id.styles);

		blue_block = (ImageView) findViewById(R.id.blue_block);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();// 屏幕宽
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,60, this.getResources().getDisplayMetrics());
		// The block is a fifth of the screen wide, e.g. 216 px on a 1080 px display, and 60sp
		// tall.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width/5,height);  
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		blue_block.setLayoutParams(params);
		
		// Scaling X from 0 to 0 about the left edge, with zero duration and fillAfter, keeps the
		// block collapsed to no width from the start.
		ScaleAnimation animation = new ScaleAnimation(0,0,1.0f, 1.0f, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.0f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(0);
		animation.setFillAfter(true);  
		blue_block.startAnimation(animation);
		
		next = (TextView) findViewById(R.id.next);
		// StyleGroupAdapter moves the block and arms "next" through RegStylesActivity's statics.
		RegStylesActivity.gender_id = gender_id;
		RegStylesActivity.blue_block = blue_block;
		RegStylesActivity.next = next;
	}

	/**
	 * 获取风格列表数据
	 */
	private void getStyles() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				styles = HttpFactory.getInstance().getRegisterStyles(mContext,
						gender_id);
				System.out.println(styles);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null or empty result leaves the list without an adapter and shows
						// nothing.
						if (styles != null && styles.size() != 0) {
							System.out.println(styles.size());
							stylesToGroup();
							System.out.println(styleGroups.size());
							StyleGroupAdapter adapter = new StyleGroupAdapter(
									mContext, styleGroups);
							stylesView.setAdapter(adapter);
						}
					}
				});
			}
		}).start();

	}

	/**
	 * 将很多风格标签分组
	 */
	private void stylesToGroup() {
		List<StyleClass> styleGroup = new ArrayList<StyleClass>();
		// 风格列表分组
		for (int i = 0; i < styles.size(); i++) {
			StyleClass s = styles.get(i);
			int length = 0;
			for (StyleClass sc : styleGroup) {
				length += sc.getName().length();
			}
			// A row closes once its names total 6 characters, checked before adding, so a row can
			// pass 6: name lengths 2, 4, 1, 5 give rows [2, 4] and [1, 5].
			if (length >= 6) {
				styleGroups.add(styleGroup);
				styleGroup = new ArrayList<StyleClass>();
			} 
			styleGroup.add(s);
			// The last style flushes the current row, which always holds at least that style.
			if (i == (styles.size() - 1)) {
				styleGroups.add(styleGroup);
			}

		}
	}


}
