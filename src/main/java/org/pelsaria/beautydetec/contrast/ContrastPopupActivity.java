/*
 * Bottom popup that lists the entries of one menu. The menuId and Position extras pick the title
 * from MenuHelper's names and configure ContrastPopupAdapter, and the popup slides up when opened.
 * Touches inside the popup are consumed. A background click or the back key plays the slide-down
 * animation and leaves closing to an animation listener.
 */
package org.pelsaria.beautydetec.contrast;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.adapter.ContrastPopupAdapter;
import org.pelsaria.beautydetec.utils.MenuHelper;

public class ContrastPopupActivity extends BaseActivity {

	private RelativeLayout backgroundLayout;
	private TextView titleView;
	private ListView contentList;
	/**
	 * Package-visible so PopupCloseClickListener can animate it.
	 */
	RelativeLayout popupLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleHidden(true);
		inflateContent(R.layout.layout_contrast_popup);
	}

	@Override
	protected void initViews(View view) {
		backgroundLayout = (RelativeLayout) view
				.findViewById(R.id.contrast_popup_rl_bg);
		titleView = (TextView) view.findViewById(R.id.contrast_popup_tv_title);
		contentList = (ListView)view.findViewById(R.id.contrast_popup_lv_content);
		popupLayout = (RelativeLayout) view.findViewById(R.id.contrast_popup_rl);
	}

	@Override
	protected void initData() {
		String[] menuNames = MenuHelper
				.getMenuNames(this, getIntent().getIntExtra("menuId", 0));
		contentList.setAdapter(new ContrastPopupAdapter(this, getIntent().getIntExtra("menuId", 0), getIntent().getIntExtra("Position", 0)));
		// Position indexes menuNames; a value outside the array throws
		// ArrayIndexOutOfBoundsException.
		titleView.setText(menuNames[getIntent().getIntExtra("Position", 0)]);

		Animation menuAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_slider_up);
		popupLayout.startAnimation(menuAnim);
	}

	@Override
	protected void initListeners() {
		// Consuming touches here keeps clicks inside the popup from reaching the background close
		// listener.
		popupLayout.setOnTouchListener(new PopupTouchListener(this));
		
		backgroundLayout.setOnClickListener(new PopupCloseClickListener(this));
	}

	@Override
	public void onBackPressed() {
		Animation menuAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_slider_down);
		popupLayout.startAnimation(menuAnim);

		// super.onBackPressed is not called, so the activity stays open until
		// PopupBackAnimationListener receives the animation events.
		menuAnim.setAnimationListener(new PopupBackAnimationListener(this));
	}
}
