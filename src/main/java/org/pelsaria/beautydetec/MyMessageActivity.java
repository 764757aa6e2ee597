/*
 * Screen for the user's message list. onCreate sets the layout, pushes the activity onto
 * ActivityStack and builds a title bar with a back arrow on the left. Tapping that arrow or
 * pressing back finishes the screen with a slide from the left.
 */
package org.pelsaria.beautydetec;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.pelsaria.beautydetec.utils.ActivityStack;

/**
 * 我的消息界面
 */
public class MyMessageActivity extends Activity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private MessageFragment messageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		ActivityStack.getInstance().push(this);
		initTitleBar();
	}

	private void initTitleBar() {
		TextView leftView = (TextView) findViewById(R.id.commonTitle_tv_left);
		TextView centerView = (TextView) findViewById(R.id.commonTitle_tv_center);
		centerView.setText(R.string.my_message);
		leftView.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.arrow_left), null, null, null);
		// Only the left title view uses this listener, so every click reaching onClick is treated
		// as going back.
		leftView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 返回键
		finish();
		// The slide-in-from-left transition must follow finish() so it plays on the way out.
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}
}
