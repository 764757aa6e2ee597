/*
 * Displays the expert's home page in a WebView under the shared title bar, loading the URL passed
 * as the intent's "url" extra. All setup happens in initViews, which inflateContent calls during
 * onCreate; initData and initListeners do nothing.
 */
package org.pelsaria.beautydetec;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.pelsaria.beautydetec.utils.ActivityStack;

/**
 * @Description: 专家个人主页
 */
public class ExpertWebActivity extends BaseActivity {
	private WebView webView;
	private String url;
	RelativeLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflateContent(R.layout.activity_expert_home); // 将layout放进Title内
		setCenterTitle(getString(R.string.exper_home));
		setLeftIcon(R.drawable.arrow_left);
		setRightHidden(true);
		ActivityStack.getInstance().push(this);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initViews(View view) {
		// 获得intent中的url
		url = getIntent().getStringExtra("url");

		// 初始化控件
		webView = (WebView) findViewById(R.id.expertWeb_webView);
		progressLayout = (RelativeLayout) findViewById(R.id.common_rl_progressbar);
		// The progress overlay is made visible before the page load begins.
		progressLayout.setVisibility(View.VISIBLE);
		// 设置web属性
		WebSettings webSettings = webView.getSettings();
		webView.loadUrl(url);
		webSettings.setJavaScriptEnabled(true);
		// SINGLE_COLUMN moves the page content into one column as wide as the view.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 在当前WebView中打开链接
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ExpertWebChromeClient(
				ExpertWebActivity.this));// 得到网页加载进度，供加载时的progressbar使用
	}

	

	@Override
	protected void onRightClick(View view) {
		// The slide-left-in and slide-right-out pair is the same exit animation that
		// ExpertInfoActivity uses.
		ExpertWebActivity.this.finish();
		this.overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
	}

	
	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}
}
