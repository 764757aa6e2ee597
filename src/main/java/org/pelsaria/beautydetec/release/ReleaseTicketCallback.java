/*
 * Ends the post flow in ReleaseActivity. When data.info has entries, it saves the first one's
 * ticket in preferences under "ticket" and shows the message given at construction. It then opens
 * ReleaseResultActivity and finishes with a right-in slide. Bad JSON or a missing key closes the
 * loading dialog and shows the generic error.
 */
package org.pelsaria.beautydetec.release;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

class ReleaseTicketCallback implements ResponseCallback{
	final ReleaseActivity activity;
	private final String message;
	
	ReleaseTicketCallback(ReleaseActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			JSONArray infoArray = dataObject.getJSONArray("info");
			// An empty info array closes the loading dialog and stays on this screen.
			activity.dismissLoading();
			if (infoArray.length() > 0) {
				// Only the first info entry is read; later entries are ignored.
				JSONObject ticketObject = infoArray.getJSONObject(0);
				String ticket = ticketObject.getString("ticket");
				PreferenceUtils.put(activity,
						"ticket", ticket);
				// The toast shows the constructor's message, not text from this reply.
				ToastUtils.getInstance().showToast(activity, message);
				Intent intent = new Intent(activity,
						ReleaseResultActivity.class);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(
						R.anim.anim_slider_right_in,
						R.anim.anim_slider_left_out);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dismissLoading();
			ToastUtils.getInstance().showToast(activity, R.string.generic_error);
		}
	}
	
}
