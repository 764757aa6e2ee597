/*
 * Camera-pose hint screen. Both buttons open ChooseActivity with the incoming typeCode and finish
 * this screen, and the tips button also stores photoTip as false in preferences. typeCode is set
 * in initData, so clicks rely on that having run.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

/** 拍照提示 */
public class PhotographActivity extends BaseActivity implements View.OnClickListener {

	private String typeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitleRes(R.string.correct_camera_pose);
		inflateContent(R.layout.activity_photograph);
		// No left title action is shown, so this screen is left only through its buttons or back.
		setLeftHidden(true);
	}

	@Override
	protected void initViews(View view) {
		findViewById(R.id.photograph_btn_sure).setOnClickListener(this);
		findViewById(R.id.photograph_btn_tips).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		typeCode = getIntent().getStringExtra("typeCode");
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photograph_btn_sure:
			Intent intent = new Intent(this, ChooseActivity.class);
			intent.putExtra("typeCode", typeCode);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slider_right_in,
					R.anim.anim_slider_left_out);
			// Finishing drops the hint from the back stack, so back from ChooseActivity does not
			// return here.
			finish();
			break;
		case R.id.photograph_btn_tips:
			Intent intent1 = new Intent(this, ChooseActivity.class);
			intent1.putExtra("typeCode", typeCode);
			startActivity(intent1);
			// Storing false is the only difference from the sure button.
			PreferenceUtils.put(this, "photoTip", false);
			overridePendingTransition(R.anim.anim_slider_right_in,
					R.anim.anim_slider_left_out);
			finish();
			break;

		default:
			break;
		}
	}
}
