package org.pelsaria.beautydetec.api;

import org.json.JSONObject;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;

/**
 * Stores the parsed result in subFaceInfo before the listener fires, so onContrastResult receives
 * both sides filled.
 */
class ResultDisplayCallback implements ResponseCallback{
	 final ContrastHandler owner;

	ResultDisplayCallback(ContrastHandler owner){
		this.owner = owner;
	}
	@Override
	public void onResponse(String response){
		JSONObject jsonObject = ContrastManager.parseData(response);
		owner.owner.subFaceInfo.setResult(jsonObject);
		LogUtils.log("After_r:"+jsonObject);
		ContrastManager.progressDialog.dismiss();
		owner.owner.listener.onContrastResult(owner.owner.addFaceInfo, owner.owner.subFaceInfo);
	}
}
