package org.pelsaria.beautydetec;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @Description: 标题栏基类
 */
public abstract class BaseActivity extends Activity {
	/** 总布局 */
	private RelativeLayout titleLayout;

	/** 中间标题 */
	private TextView centerTitleView;

	/** 左边图标 */
	private TextView leftTitleView;

	/** 右边图标 */
	private TextView rightTitleView;

	/** 内容布局 */
	private FrameLayout contentLayout;

	/**
	 * @Description: 初始化数据
	 */
	protected abstract void initData();

	/**
	 * @Description: 初始化视图控件
	 */
	protected abstract void initViews(View view);

	/**
	 * @Description: 初始化事件
	 */
	protected abstract void initListeners();

	/**
	 * @Description: 初始化
	 * @return: void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标题分离
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView; once content is set, requesting a
		// window feature throws.
		this.setContentView(R.layout.activity_base);
		// The title fields are null until this runs, so subclasses must call super.onCreate before
		// any title setter.
		bindTitleViews();
	}

	/**
	 * @Description: 实例化标题控件
	 */
	private void bindTitleViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		centerTitleView = (TextView) findViewById(R.id.commonTitle_tv_center);
		leftTitleView = (TextView) findViewById(R.id.commonTitle_tv_left);
		rightTitleView = (TextView) findViewById(R.id.commonTitle_tv_right);
		contentLayout = (FrameLayout) findViewById(R.id.content);

		leftTitleView.setOnClickListener(new LeftClickListener(this));
		rightTitleView.setOnClickListener(new RightClickListener(this));
	}

	/**
	 * @Description: 设置标题中间文字
	 * @param title
	 *            显示文字
	 * @return: void
	 */
	protected void setCenterTitle(String title) {
		centerTitleView.setText(title);
	}

	/**
	 * @Description: 设置标题中间文字
	 * @param resId
	 *            显示文字资源ID
	 * @return: void
	 */
	public void setCenterTitleRes(int resId) {
		centerTitleView.setText(getResources().getString(resId));
	}

	/**
	 * @Description: 设置标题中间文字大小
	 * @param resId
	 *            显示文字大小资源ID
	 * @return: void
	 */
	protected void setCenterTitleSize(int resId) {
		centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
	}

	/**
	 * @Description: 设置标题中间文字颜色
	 * @param resId
	 *            显示文字颜色资源ID
	 * @return: void
	 */
	protected void setCenterTitleColor(int resId) {
		centerTitleView.setTextColor(getResources().getColor(resId));
	}

	/**
	 * @Description: 获取标题高度
	 * @return: 标题栏高度
	 */
	protected int getTitleHeight() {
		// Returns 0 until the first layout pass, so calling this from onCreate yields 0.
		return titleLayout.getHeight();
	}

	/**
	 * @Description: 设置标题显示/隐藏
	 * @param hidden
	 *            true:标题栏影藏，false:标题栏显示
	 * @return: void
	 */
	protected void setTitleHidden(boolean hidden) {
		if (hidden) {
			// GONE frees the space, so the content area moves up into it; INVISIBLE would keep the
			// gap.
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description: 设置左边按钮显示/隐藏
	 * @param hidden
	 *            true:左边按钮影藏，false:左边按钮显示
	 * @return: void
	 */
	protected void setLeftHidden(boolean hidden) {
		if (hidden) {
			leftTitleView.setVisibility(View.GONE);
		} else {
			leftTitleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description: 设置右边按钮显示/隐藏
	 * @param hidden
	 *            true:右边按钮影藏，false:右边按钮显示
	 * @return: void
	 */
	protected void setRightHidden(boolean hidden) {
		if (hidden) {
			rightTitleView.setVisibility(View.GONE);
		} else {
			rightTitleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description: 设置左边图标
	 * @param resId
	 *            图标资源ID
	 * @return: void
	 */
	protected void setLeftIcon(int resId) {
		Drawable icon1 = getResources().getDrawable(resId);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		leftTitleView.setCompoundDrawablesWithIntrinsicBounds(icon1, null, null, null);
	}

	/**
	 * @Description: 设置右边图标
	 * @param resId
	 *            图标资源ID
	 * @return: void
	 */
	protected void setRightIcon(int resId) {
		Drawable icon1 = getResources().getDrawable(resId);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		rightTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon1, null);
	}

	/**
	 * @Description: 设置左边文字
	 * @param resId
	 *            文字资源ID
	 * @return: void
	 */
	protected void setLeftText(int resId) {
		leftTitleView.setText(getResources().getString(resId));
	}

	/**
	 * @Description: 设置右边文字
	 * @param resId
	 *            文字资源ID
	 * @return: void
	 */
	protected void setRightText(int resId) {
		rightTitleView.setText(getResources().getString(resId));
	}

	/**
	 * @Description: 设置左边文字颜色
	 * @param resId
	 *            颜色资源ID
	 * @return: void
	 */
	protected void setLeftTextColor(int resId) {
		// A color state list resource lets the text colour follow pressed state; a plain colour
		// resource also works.
		leftTitleView.setTextColor(getResources().getColorStateList(resId));
	}

	/**
	 * @Description: 设置右边文字颜色
	 * @param resId
	 *            颜色资源ID
	 * @return: void
	 */
	protected void setRightTextColor(int resId) {
		rightTitleView.setTextColor(getResources().getColorStateList(resId));
	}

	/**
	 * @Description: 左边按钮点击事件，子类实现
	 * @param view
	 *            当前对象
	 * @return: void
	 */
	protected void onLeftClick(View view) {
	};

	/**
	 * @Description: 右边按钮点击事件，子类实现
	 * @param view
	 *            当前对象
	 * @return: void
	 */
	protected void onRightClick(final View view) {
	};

	/**
	 * @Description: 将子类填写的内容添加到contentLayout
	 * @param resId
	 *            添加到的内容
	 * @return: void
	 */
	protected void inflateContent(int resId) {
		// With a null parent the root's layout_width and layout_height are ignored; FrameLayout
		// then gives it default params that fill the frame.
		View content = this.getLayoutInflater().inflate(resId, null);
		contentLayout.addView(content);
		// Subclasses get their views bound first, then data, then listeners, so initData can fill
		// views found here. All three run inside this call, before any title setters the subclass
		// calls afterwards.
		this.initViews(contentLayout);
		initData();
		initListeners();
	}

	/**
	 * @Description: 获取内容布局
	 * @return: 内容布局
	 */
	protected View getContentLayout() {
		return this.contentLayout;
	}

	/**
	 * @Description: 点击返回键
	 * @return: void
	 */
	@Override
	public void onBackPressed() {
		// Finishes with the default transition, unlike the slide animation used by subclass
		// onRightClick.
		finish();
	}

}
