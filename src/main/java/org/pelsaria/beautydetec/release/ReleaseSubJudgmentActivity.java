/*
 * Collects a subjective rating for one post. The user picks an appraisal from a dialog listing
 * R.array.appraise and types a remark. submit then sends both, with the stored token and the
 * "postid" extra, through PostApi.postSubjectiveComment. ReleaseSubmitCallback closes the loading
 * dialog via dismissLoading, sets RESULT_OK and finishes, which ReleaseResultDetailActivity's
 * onActivityResult watches for.
 */
package org.pelsaria.beautydetec.release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.PostApi;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.DensityUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * @description 主观判定界面
 */
public class ReleaseSubJudgmentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Its current text is what submit sends as the appraisal.
	 */
	TextView appraiseText;
	private EditText remarkEdit; // 备注信息
	/**
	 * Created anew on each submit and null before the first one, hence the null check in
	 * dismissLoading.
	 */
	private Dialog loadingDialog; // 加载框
	private String postId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitleRes(R.string.subjective_improvement_effect_evaluation);
		setLeftIcon(R.drawable.arrow_left);
		inflateContent(R.layout.activity_releasesubjudgment);
		ActivityStack.getInstance().push(this);
	}

	/***
	 * @function 处理视图
	 * @param baseView
	 *            基本视图构件
	 * @return void
	 */
	@Override
	protected void initViews(final View baseView) {
		appraiseText = (TextView) findViewById(R.id.subjectivity_tv_appraise);
		remarkEdit = (EditText) findViewById(R.id.subjectivity_et_remark);
		appraiseText.setOnClickListener(this);
		findViewById(R.id.subjectivity_btn_ok).setOnClickListener(this);
	}

	/***
	 * @function 处理数据
	 * @return void
	 */
	@Override
	protected void initData() {
		postId = getIntent().getStringExtra("postid");
	}

	/***
	 * @function 处理事件
	 * @return void
	 */
	@Override
	protected void initListeners() {

	}

	/*
	 * 点击标题栏右边按钮响应方法
	 */
	@Override
	protected void onRightClick(View v) {
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}

	/*
	 * 点击返回键响应方法
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}
	
	/**
	 * Package-visible so ReleaseSubmitCallback can close the dialog on both reply paths.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subjectivity_tv_appraise:
			showAppraiseDialog();
			break;
		case R.id.subjectivity_btn_ok:
			submit();
			break;
		}
	}
	
	private void submit(){
		// Built before validation but shown only when the remark passes, so an empty remark just
		// shows a toast.
		loadingDialog = ProgressDialogHelper
				.createProgressDialogById(
						this, R.string.submiting);
		final String token = (String) PreferenceUtils.get(this,
				"token", "");
		// The remark is trimmed, so one made only of spaces counts as empty; the appraisal label
		// is sent unchanged.
		final String remark = remarkEdit.getText().toString().trim();
		final String appraise = appraiseText.getText().toString();
		if (TextUtils.isEmpty(remark)) {
			ToastUtils.getInstance().showToast(ReleaseSubJudgmentActivity.this,
					R.string.remark_empty);
		} else {
			loadingDialog.show();
			PostApi.getInstance(this).postSubjectiveComment(
					token, postId, appraise, remark, 
					new ReleaseSubmitCallback(this));
		}
	}
	
	private void showAppraiseDialog(){
		final String[] items = getResources().getStringArray(R.array.appraise);
		// AppraiseSelectListener gets the same string array that setItems lists, so a clicked
		// index maps to the same item.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setItems(
				R.array.appraise, new AppraiseSelectListener(this, items)).show();
		WindowManager.LayoutParams params = alertDialog.getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Width fills the screen and height is fixed at 300dp converted to pixels, set on the
		// dialog's window after show().
		params.height = DensityUtils.dip2px(this, 300.0F);
		alertDialog.getWindow().setAttributes(params);
	}
}
