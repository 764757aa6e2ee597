/*
 * Shows a grid of contrast menu items for the menu type given in the intent, and highlights the
 * skin tab for type 1 or the shaping tab for type 2. The screen title comes from the "title"
 * extra. Tab clicks go to SkinTabClickListener and ShapingTabClickListener, which are built with
 * this activity, and the right title-bar action closes the screen with a slide animation.
 */
package org.pelsaria.beautydetec.contrast;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.adapter.ContrastGridAdapter;

public class ContrastActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.activity_contrast);

		setLeftIcon(R.drawable.arrow_left);
		setCenterTitle(getIntent().getStringExtra("title"));

	}

	@Override
	protected void initViews(View parent)
	{
		// A missing "Menutype" extra gives 0, which highlights neither tab and passes 0 to the
		// grid adapter.
		menuType = getIntent().getIntExtra("Menutype", 0);

		menuGrid = (GridView) parent.findViewById(R.id.contrast_gv_menu);
		menuGrid.setAdapter(new ContrastGridAdapter(this, menuType));

		skinMenuText = (TextView) parent.findViewById(R.id.contrast_tv_skinMenu);
		shapingMenuText = (TextView) parent.findViewById(R.id.contrast_tv_shapingMenu);

		skinMenuIcon = (ImageView) findViewById(R.id.contrast_iv_skinMenu);
		shapingMenuIcon = (ImageView) findViewById(R.id.contrast_iv_shapingMenu);

		skinMenuLayout = (RelativeLayout) findViewById(R.id.contrast_rl_skinMenu);
		shapingMenuLayout = (RelativeLayout) findViewById(R.id.contrast_rl_shapingMenu);

		// Types other than 1 and 2 keep both tabs in the layout's default look.
		if (menuType == 1)
		{
			skinMenuIcon.setImageResource(R.drawable.icon_skin_classify_selected);
			skinMenuText.setTextColor(getResources().getColor(R.color.text_yellow));
		}

		if (menuType == 2)
		{
			shapingMenuIcon.setImageResource(R.drawable.icon_shaping_classify_selceted);
			shapingMenuText.setTextColor(getResources().getColor(R.color.text_yellow));
		}

	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void initListeners()
	{
		// Both listeners receive this activity and can reach its package-visible views and
		// menuType.
		skinMenuLayout.setOnClickListener(new SkinTabClickListener(this));
		shapingMenuLayout.setOnClickListener(new ShapingTabClickListener(this));
	}

	/**
	 * These views and menuType are package-visible and so reachable from the tab listeners in this
	 * package.
	 */
	GridView menuGrid;
	TextView skinMenuText;
	TextView shapingMenuText;
	ImageView skinMenuIcon;
	ImageView shapingMenuIcon;
	private RelativeLayout skinMenuLayout;
	private RelativeLayout shapingMenuLayout;
	int menuType;

	@Override
	protected void onRightClick(View view)
	{
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
	}
}
