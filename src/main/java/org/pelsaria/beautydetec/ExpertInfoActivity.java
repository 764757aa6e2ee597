/*
 * Shows one expert's profile inside the BaseActivity title frame. onCreate passes the layout to
 * inflateContent, which binds the views in initViews and then runs initData. initData fills the
 * header from the launching intent's "id", "name" and "photoUrl" extras and starts the request for
 * the rest of the profile. A progress dialog covers that request, and an ExpertInfoCallback bound
 * to this activity is handed to the API call; dismissLoadingDialog closes the dialog.
 */
package org.pelsaria.beautydetec;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.api.UserInfoApi;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;

/**
 * @Description: 专家信息
 */
public class ExpertInfoActivity extends BaseActivity {
	// 专家id
	private String expertId;
	// 头像
	private ImageView headImage;
	// 显示加载进度
	private Dialog loadingDialog;
	// id
	private TextView idText;
	// 姓名
	private TextView userNameText;
	// 个人主页链接：标签和网址
	String linkText;
	// 头衔
	TextView jobText;
	// 职位
	TextView serviceText;
	// 电话
	TextView phoneText;
	// 工作单位、工作经历
	TextView jobResumeText;
	// 学习经历
	TextView learningText;
	// 荣誉奖励
	TextView projectText;
	// 学术职务
	TextView academicPositionText;
	// 医学研究方向
	TextView researchText;
	// 个人主页
	LinearLayout homepageLayout;
	// 专家姓名
	private String expertName;
	private String photoUrl;

	// 所有台签列表
	List<String> tagList = new ArrayList<String>();
	// 网址列表
	List<String> urlList = new ArrayList<String>();

	/**
	 * @Description: 初始化
	 * @return: void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflateContent calls initViews, initData and initListeners in that order, so the expert
		// request has already started before the title is set and before this activity is pushed
		// onto ActivityStack.
		this.inflateContent(R.layout.activity_expert_info); // 将layout放进Title内
		setCenterTitle(getString(R.string.expertinfo));
		setLeftIcon(R.drawable.arrow_left);
		setRightHidden(true);
		ActivityStack.getInstance().push(this);
	}

	// 关闭加载进度框
	final void dismissLoadingDialog() {
		// loadingDialog is only assigned in loadExpertInfo, so the null check covers a call made
		// before the request has started.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// 初始化控件
	@Override
	protected void initViews(View view) {
		// These lookups go through the activity window, which works because inflateContent adds
		// the inflated layout to contentLayout before calling this method.
		headImage = (ImageView) findViewById(R.id.expertinfo_img);
		idText = (TextView) findViewById(R.id.expertinfo_tv_id);
		userNameText = (TextView) findViewById(R.id.expertinfo_tv_uname);
		phoneText = (TextView) findViewById(R.id.experinfo_tv_phone);
		serviceText = (TextView) findViewById(R.id.experinfo_tv_service);
		jobText = (TextView) findViewById(R.id.experinfo_tv_job);
		projectText = (TextView) findViewById(R.id.experinfo_tv_project);
		learningText = (TextView) findViewById(R.id.experinfo_tv_learning);
		jobResumeText = (TextView) findViewById(R.id.experinfo_tv_jobResume);
		researchText = (TextView) findViewById(R.id.experinfo_tv_research);
		academicPositionText = (TextView) findViewById(R.id.experinfo_tv_academicPosition);
		homepageLayout = (LinearLayout) findViewById(R.id.experinfo_ll_homepageLink);
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * @Description: 处理右边返回键点击事件
	 * 
	 * @param view
	 *            当前对象
	 * @return: void
	 */

	@Override
	protected void onRightClick(View view) {
		// overridePendingTransition applies to this exit because it is called right after finish.
		ExpertInfoActivity.this.finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}

	/**
	 * @Description: 初始化数据
	 * 
	 * @return: void
	 */
	@Override
	protected void initData() {

		// 专家id
		expertId = getIntent().getStringExtra("id");
		expertName = getIntent().getStringExtra("name");
		photoUrl = getIntent().getStringExtra("photoUrl");
		ImageLoader.displayImage(photoUrl, headImage,
				R.drawable.icon_head);
		// 显示id
		idText.setText("ID:" + expertId);
		// The ID line above reads "ID:null" when the "id" extra is missing, since Java string
		// concatenation renders null as "null".
		userNameText.setText(expertName);
		LogUtils.log("id", expertId);
		loadExpertInfo();
	}

	/**
	 * @Description: 加载专家信息
	 * @return: void
	 */
	private void loadExpertInfo() {
		// The dialog is kept in a field so dismissLoadingDialog can reach it after the request
		// returns.
		loadingDialog = ProgressDialogHelper.createProgressDialogById(this,
				R.string.loading);
		loadingDialog.show();
		// The token is read with "" passed as the default; the cast throws ClassCastException if a
		// non-String value is stored under that key.
		String token = (String) PreferenceUtils.get(this, "token", "");
		UserInfoApi api = UserInfoApi.getInstance(this);
		api.getExpertInfo(token, expertId, new ExpertInfoCallback(this));

	}
}
