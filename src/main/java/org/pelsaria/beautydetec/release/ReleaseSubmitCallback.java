/*
 * Handles the reply to a subjective-rating submit. Any reply with a "message" key counts as
 * success and its text is toasted; bad JSON closes the loading dialog, shows the generic error and
 * leaves the screen open.
 */
package org.pelsaria.beautydetec.release;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.ToastUtils;

class ReleaseSubmitCallback implements ResponseCallback{
	final ReleaseSubJudgmentActivity activity;
	
	ReleaseSubmitCallback(ReleaseSubJudgmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String message = jsonObject.getString("message");
			ToastUtils.getInstance().showToast(activity, message);
			activity.dismissLoading();
			// Marks the post shared through the static currentPost, the same object held in the
			// posts list.
			ReleaseResultActivity.currentPost
			.setIs_subjective_comment(true);
			activity.setResult(Activity.RESULT_OK);  
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dismissLoading();
			ToastUtils.getInstance().showToast(activity, R.string.generic_error);
		}
	}
	
}
