/*
 * Runs a four-page swipe introduction with a row of indicator dots and an enter button on the last
 * page. onCreate inflates each page from the same layout, sets its picture and collects the pages
 * in pageViews. initPager then builds one dot per page, wraps the pages in a ViewPagerAdapter and
 * registers this activity as the page-change listener. onPageSelected keeps the dots and the enter
 * button in step with the current page. It extends Activity directly, so it has none of
 * BaseActivity's title bar.
 */
package org.pelsaria.beautydetec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 用户导航页面
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	/**
	 * 上下文对象
	 */
	Context context;
	/**
	 * 用于导航的ViewPager
	 */
	private ViewPager viewPager;
	/**
	 * 用于导航的ViewPager的适配器
	 */
	private PagerAdapter pagerAdapter;
	/**
	 * 进入应用按钮
	 */
	private Button enterButton;
	/**
	 * 指示点布局
	 */
	private LinearLayout indicatorLayout;
	/**
	 * 导航指示点
	 */
	private ImageView[] indicatorViews = null;

	/**
	 * 存放导航页面的List
	 */

	private List<View> pageViews = new ArrayList<View>();

	/**
	 * @Description: 初始化
	 * @return: void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		context = this;

		// 将导航content放进视图中
		View pager01 = View.inflate(context, R.layout.adapter_guide, null);
		ImageView iv_guidepagers01 = (ImageView) pager01
				.findViewById(R.id.guide_iv);
		View pager02 = View.inflate(context, R.layout.adapter_guide, null);
		ImageView iv_guidepagers02 = (ImageView) pager02
				.findViewById(R.id.guide_iv);
		View pager03 = View.inflate(context, R.layout.adapter_guide, null);
		ImageView iv_guidepagers03 = (ImageView) pager03
				.findViewById(R.id.guide_iv);
		View pager04 = View.inflate(context, R.layout.adapter_guide, null);
		ImageView iv_guidepagers04 = (ImageView) pager04
				.findViewById(R.id.guide_iv);
		// Only the fourth page's copy of guide_btn_enter is bound and given the click listener;
		// the other three pages inflate their own copies, which this class never touches.
		enterButton = (Button) pager04.findViewById(R.id.guide_btn_enter);
		// 进入应用按钮点击监听
		enterButton.setOnClickListener(new GuideClickListener(this));

		// 将图片资源放进去imageview
		iv_guidepagers01.setBackgroundResource(R.drawable.guidepages_01);
		iv_guidepagers02.setBackgroundResource(R.drawable.guidepages_02);
		iv_guidepagers03.setBackgroundResource(R.drawable.guidepages_03);
		iv_guidepagers04.setBackgroundResource(R.drawable.guidepages_04);

		// 将页面放进pageViews
		pageViews.add(pager01);
		pageViews.add(pager02);
		pageViews.add(pager03);
		pageViews.add(pager04);

		initPager();
	}

	/**
	 * @Description: 初始化pager
	 * @return: void
	 */
	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
		indicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
		// The array is sized from pageViews, so the pages must be added before this call. Dot i is
		// added to the layout in the same order as page i.
		indicatorViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicatorViews[i] = new ImageView(context);
			indicatorViews[i]
					.setBackgroundResource(R.drawable.indicators_default);

			// 第一个被激活
			if (i == 0) {
				// The first dot gets the active image because the pager starts on page 0.
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicators_now);
			}

			indicatorLayout.addView(indicatorViews[i]);

		}
		// 初始化Adapter
		pagerAdapter = new ViewPagerAdapter(pageViews);

		// 设置适配器和页面切换监听
		viewPager.setAdapter(pagerAdapter);
		// Of the three listener callbacks, only onPageSelected does any work; the two scroll
		// callbacks are empty.
		viewPager.setOnPageChangeListener(GuideActivity.this);
	}

	/**
	 * ViewPager滚动回调方法
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * ViewPager滚动回调方法
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 当ViewPager页面覆盖时，变化选中点，运行回调函数
	 */
	@Override
	public void onPageSelected(int position) {

		// 进入应用按钮是否显示
		if (position == pageViews.size() - 1) {
			// With four pages the button shows only at position 3. INVISIBLE rather than GONE
			// keeps its space in the page layout when another page is selected.
			enterButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.INVISIBLE);
		}

		// 选中点
		for (int i = 0; i < indicatorViews.length; i++) {
			// Setting the selected dot on every pass is harmless: the check below resets every
			// other dot, so only dot position stays marked. For example, position = 2 leaves dots
			// 0, 1 and 3 default.
			indicatorViews[position].setBackgroundResource(R.drawable.indicators_now);
			if (position != i) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicators_default);
			}
		}
	}
}
