/*
 * Handles one page of posts for ReleaseResultActivity. Items of data.posts are parsed with Gson
 * and appended to the activity's posts list, and hasMore is set from the page size. The empty view
 * follows whether the list holds anything, then the adapter, progress layout and pull-to-refresh
 * are updated. ReleaseRefreshListener clears posts on pull-down and reads hasMore on pull-up, so
 * this callback only adds.
 */
package org.pelsaria.beautydetec.release;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.PostInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.GsonHelper;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

class ReleasePostsCallback implements ResponseCallback{
	final ReleaseResultActivity activity;
	
	ReleasePostsCallback(ReleaseResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		LogUtils.log("postinfo", response);
		try {
			// On bad JSON, nothing after the failing line runs; the catch below still hides the
			// progress layout, finishes the refresh and tells the user.
			JSONObject jsonObject = new JSONObject(response);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			JSONArray postsArray = dataObject.getJSONArray("posts");
			// 满一页(10条)时认为还有更多数据
			if (postsArray.length() == 10) {
				activity.hasMore = true;
			} else {
				activity.hasMore = false;
			}
			int length = postsArray.length();
			for (int i = 0; i < length; i++) {
				PostInfo postInfo = GsonHelper.fromJson(
						postsArray.getJSONObject(i).toString(),
						PostInfo.class);
				activity.posts.add(postInfo);
			}
			// 控制是否显示空视图
			if (activity.posts.size() > 0) {
				activity.emptyView.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.postAdapter.notifyDataSetChanged();
			activity.progressLayout.setVisibility(View.GONE);
			// onRefreshComplete stops the pull-to-refresh indicator on both the success and the
			// error path.
			activity.refreshListView.onRefreshComplete();
		} catch (JSONException e) {
			activity.progressLayout.setVisibility(View.GONE);
			activity.refreshListView.onRefreshComplete();
			ToastUtils.getInstance().showToast(activity, R.string.generic_error);
		}
	}
	
}
