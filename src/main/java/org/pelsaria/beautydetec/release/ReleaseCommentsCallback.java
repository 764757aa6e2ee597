/*
 * Parses a comments reply for ReleaseResultDetailActivity. Each element of data.comment becomes a
 * CommentInfo via Gson and is appended to the activity's comments list, then the adapter backed by
 * that list is notified. Bad or incomplete JSON also hides the progress layout, but shows the
 * generic error toast instead.
 */
package org.pelsaria.beautydetec.release;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.CommentInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.GsonHelper;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

class ReleaseCommentsCallback implements ResponseCallback{
	final ReleaseResultDetailActivity activity;
	
	ReleaseCommentsCallback(ReleaseResultDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(String response) {
		LogUtils.log("comment", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject objectData = jsonObject.getJSONObject("data");
			JSONArray comments = objectData.getJSONArray("comment");
			int length = comments.length();
			// Entries are appended to what the list already holds; nothing is cleared here.
			for(int i = 0; i < length; i++){
				CommentInfo comment = GsonHelper
						.fromJson(comments.getJSONObject(i).toString(), 
								CommentInfo.class);
				activity.comments.add(comment);
			}
			// The block view is hidden only when the list is still empty after this reply.
			if (activity.comments.size() == 0) {
				activity.blockView.setVisibility(View.GONE);
			}
			activity.progressLayout.setVisibility(View.GONE);
			activity.commentAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			activity.progressLayout.setVisibility(View.GONE);
			ToastUtils.getInstance().showToast(activity, R.string.generic_error);
		}
	}
	
}
