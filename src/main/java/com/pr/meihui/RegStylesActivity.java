/*
 * Shows the style choices for the gender passed in the launching intent's "gender_id" extra.
 * onCreate stores that extra in a static field, starts a background fetch of styles, and sizes a
 * bottom-left block to a fifth of the screen width by 60sp, collapsing it to zero width. The fetch
 * thread fills styles, then on the UI thread stylesToGroup packs them into rows and a
 * StyleGroupAdapter over those rows is set on the list. gender_id, blue_block and next are public
 * static, so other code can reach them once onCreate has assigned them.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.Animation;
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

public class RegStylesActivity extends BaseActivity
{
	private List<StyleClass>					styles;
	private List<List<StyleClass>>				styleGroups;
	private ListView							stylesView;
	public static String						gender_id;
	public static ImageView						blue_block;
	public static TextView						next;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.styles_activity);
		mContext = this;
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would then throw.
		gender_id = getIntent().getExtras().getString("gender_id");
		System.out.println(gender_id);
		styles = new ArrayList<StyleClass>();
		styleGroups = new ArrayList<List<StyleClass>>();
		// The fetch starts before stylesView is assigned, but its adapter step is posted with
		// runOnUiThread from another thread, so it runs after onCreate returns and stylesView is
		// set.
		getStyles();
		stylesView = (ListView) findViewById(R.id.styles);

		blue_block = (ImageView) findViewById(R.id.blue_block);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 5, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		blue_block.setLayoutParams(params);
		// The X scale goes from 0 to 0 with the pivot at the left edge, while Y stays at 1; with
		// zero duration and fillAfter, the block stays drawn at zero width and full height.
		ScaleAnimation animation = new ScaleAnimation(0f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(0);
		animation.setFillAfter(true);
		blue_block.startAnimation(animation);

		next = (TextView) findViewById(R.id.next);
	}

	private void getStyles()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				styles = HttpFactory.getInstance().getRegisterStyles(mContext, gender_id);
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						// A null or empty result leaves the list with no adapter, so nothing is
						// shown.
						if (styles != null && styles.size() != 0)
						{
							System.out.println(styles.size());
							stylesToGroup();
							System.out.println(styleGroups.size());
							stylesView.setAdapter(new StyleGroupAdapter(mContext, styleGroups));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Packs styles in order into rows, starting a new row once the names already in the current
	 * row total 6 or more characters. For name lengths 2, 3, 2, 4, the first three go in one row
	 * (running totals before each are 0, 2 and 5), and the 4 starts a second row because the total
	 * is then 7. A row can therefore exceed 6 characters.
	 */
	private void stylesToGroup()
	{
		List<StyleClass> styleGroup = new ArrayList<StyleClass>();
		for (int i = 0; i < styles.size(); i++)
		{
			StyleClass s = styles.get(i);
			int length = 0;
			for (StyleClass sc : styleGroup)
			{
				length += sc.getName().length();
			}
			if (length >= 6)
			{

				styleGroups.add(styleGroup);
				styleGroup = new ArrayList<StyleClass>();
			}
			styleGroup.add(s);
			// The last style closes the final row, because no later iteration reaches the add at
			// the length check.
			if (i == styles.size() - 1)
			{
				styleGroups.add(styleGroup);
			}
		}
	}
}
