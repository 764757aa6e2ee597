package org.pelsaria.beautydetec.release;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * Forwards the response's "message" to refreshTicket; a missing key or bad JSON closes the
 * loading dialog and shows the generic error.
 */
class ReleaseMessageCallback implements ResponseCallback{
	final ReleaseActivity activity;
	
	ReleaseMessageCallback(ReleaseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String message = jsonObject.getString("message");
			activity.refreshTicket(message);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dismissLoading();
			ToastUtils.getInstance().showToast(activity, R.string.generic_error);
		}
	}

}
