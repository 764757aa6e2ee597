/*
 * Hides the activity's progress layout once the web view reports progress 100. Any lower value
 * leaves it visible.
 */
package org.pelsaria.beautydetec;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExpertWebChromeClient extends WebChromeClient {
	final ExpertWebActivity activity;

	ExpertWebChromeClient(ExpertWebActivity expertWebActivity) {
		this.activity = expertWebActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// 如果web加载完毕
		if (progress == 100) {
			// 将进度View隐藏
			activity.progressLayout.setVisibility(View.GONE);
		}
	}
}
