/*
 * Parses a score response and passes its score, similarity and image ids to the upload listener.
 * It first dismisses ContrastManager's shared progress dialog.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

class ScoreCallback implements ResponseCallback{
    final ContrastManager owner;
    private final ContrastManager.ImageUploadListener listener;

    ScoreCallback(ContrastManager owner,ContrastManager.ImageUploadListener listener){
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response){
        // The dialog is dismissed before parsing, so it closes whether parsing succeeds or fails.
        ContrastManager.progressDialog.dismiss();
        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.getJSONObject("data");
            LogUtils.log(result.toString());
            String score = result.getString("score");
            String similarity = result.getString("similarity");

            // Each img_id entry is copied into a String array of the same length and order; an
            // empty JSON array gives a zero-length array.
            JSONArray imgIdArray = result.getJSONArray("img_id");
            String[] imgIds = new String[imgIdArray.length()];
            for (int i = 0; i < imgIdArray.length(); i++){
                imgIds[i] = imgIdArray.getString(i);
            }

            listener.onImagesUploaded(score, similarity, imgIds);
        }catch (JSONException e){
            // A malformed body or any missing key (data, score, similarity, img_id) ends here. The
            // listener is not called, and a generic error toast is shown with the owner's context.
            ContrastManager.progressDialog.dismiss();
            ToastUtils.getInstance().showToast(owner.context, R.string.generic_error);
            e.printStackTrace();
        }
    }
}
