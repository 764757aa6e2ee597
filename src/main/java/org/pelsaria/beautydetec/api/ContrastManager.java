/*
 * Sends the face-analysis requests behind photo comparison. Static helpers build each request
 * (detection by image URL, landmarks by face id, comparison of two ids, scoring, and a GET on the
 * autodetect path) and wrap the caller's callback before sending it through VolleyRequests. The
 * singleton holds one comparison run: two ContrastInfo objects, a listener, a context and a
 * handler. startContrast fills these and hands control to ContrastHandler, while contrastImages
 * posts all image groups in a single scoring request. Each getInstance call replaces the dialog
 * and both ContrastInfo objects, which discards the state of a run in progress.
 */
package org.pelsaria.beautydetec.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.ConstantUrl;
import org.pelsaria.beautydetec.bean.ContrastInfo;
import org.pelsaria.beautydetec.bean.ImgGroup;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.VolleyRequests;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;

public class ContrastManager {

    /**
     * Each endpoint path is appended to this base, so detection goes to BASE_URL +
     * "detection/detect/".
     */
    public static final String BASE_URL = ConstantUrl.BASE_URL;
    public static final String IMAGES_PATH = "images/";
    private static final String DETECT_PATH = "detection/detect/";
    private static final String LANDMARK_PATH = "detection/landmark/";
    private static final String COMPARE_PATH = "recognition/compare/";
    private static final String AUTODETECT_PATH = "detection/autodetect/";

    /**
     * These values reach the server as the detect_type field of the scoring requests.
     */
    public static final int DETECT_TYPE_1 = 1;
    public static final int DETECT_TYPE_2 = 2;
    public static final int DETECT_TYPE_3 = 3;

    /**
     * Step codes of ContrastHandler.
     */
    static final int MSG_DETECT_BEFORE = 1;
    /**
     * The codes are numbered in the order the steps run, but the order itself comes from which
     * callback sends which code.
     */
    static final int MSG_DETECT_AFTER = 2;
    static final int MSG_COMPARE = 3;
    static final int MSG_LANDMARK_BEFORE = 4;
    static final int MSG_LANDMARK_AFTER = 5;
    static final int MSG_AUTODETECT_BEFORE = 6;
    static final int MSG_AUTODETECT_AFTER = 7;

    private static ContrastManager instance;

    /**
     * Static so that the callbacks can dismiss it when the chain stops early.
     */
    static Dialog progressDialog;

    ContrastInfo addFaceInfo;
    ContrastInfo subFaceInfo;

    ContrastResultListener listener;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating the manager,
     * so the first getInstance call must run on a thread with a Looper, such as the main thread.
     */
    Handler handler = new ContrastHandler(ContrastManager.this);
    Context context;
    private ContrastManager(Context context) {
        this.context = context;
    }

    public static ContrastManager getInstance(Context ctx) {
        // Only the first call's context is kept for requests and the handler; later contexts are
        // used only for the new dialog.
        if (instance == null) {
            instance = new ContrastManager(ctx);
        }
        // A new dialog is created on every call, and a previous dialog is not dismissed here.
        progressDialog = ProgressDialogHelper.createProgressDialogById(ctx,R.string.contrasting);
        instance.subFaceInfo = new ContrastInfo();
        instance.addFaceInfo = new ContrastInfo();
        return instance;
    }

    public static void detectFace(Context context, String url, ResponseCallback callback) {
        String singleImageUrl = BASE_URL + DETECT_PATH;
        LogUtils.log(singleImageUrl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        // The request body is {"url": url}.
        JSONObject jo = new JSONObject(map);
        // The third argument, which PostApi fills with a ticket, is empty here.
        VolleyRequests.postJson(context, singleImageUrl,"", jo, new LoggingCallback(callback));
    }

    public static void detectLandmark(Context context, String faceId, ResponseCallback callback) {
        // The face id is concatenated as is, so an id "abc" gives "...landmark/?face_id=abc".
        String singleImageUrl = BASE_URL + LANDMARK_PATH+"?face_id="+faceId;
        // getJson takes the ticket before the URL, the reverse of postJson's order.
        VolleyRequests.getJson(context, "",singleImageUrl, new DelegatingCallback(callback));
    }

    public static void compareFaces(Context context, String addFaceId, String subFaceId,ResponseCallback callback) {
        String singleImageUrl = BASE_URL + COMPARE_PATH+"?face_id1="+addFaceId+"&face_id2="+subFaceId;
        VolleyRequests.getJson(context, "",singleImageUrl, new RelayCallback(callback));
    }

    /**
     * Despite the parameter names, ContrastHandler passes one photo's detect data and that same
     * photo's landmark detail, sent as face_data and face_info_data.
     */
    public static void autoDetect(Context context, JSONObject addFaceMap,
                                  JSONObject subFaceMap, int type,
                                  ResponseCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("face_data", addFaceMap);
        map.put("face_info_data", subFaceMap);
        map.put("detect_type", type);
        JSONObject jo = new JSONObject(map);
        LogUtils.log(jo.toString());
        VolleyRequests.postJson(context, BASE_URL+AUTODETECT_PATH, "",jo, new ForwardingCallback(callback));
    }
    
    /**
     * Flag 1 clears MenuHelper.names and then requests. Flag 3 with names already filled calls the
     * callback at once with an empty string and sends nothing. Flag 3 with no names, or any other
     * flag, sends the request.
     */
    public static void unlock(Context context, int flag, ResponseCallback callback) {
        if (flag == 1) {
            MenuHelper.names.clear();
        }
        if (flag == 3) {
            if (MenuHelper.names.size() != 0) {
                LogUtils.log("have no use for reget" );
                callback.onResponse("");
                return;
            } else {
                MenuHelper.names.clear();
            }
        }
        LogUtils.log("unlock:"+BASE_URL+AUTODETECT_PATH);
        VolleyRequests.getJson(context,"", BASE_URL+AUTODETECT_PATH,new DataArrayCallback(callback));
    }

    public static void postAutoDetect(Context context, JSONArray paramArray,
                                  int type, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The request body is {"images": [...], "detect_type": type}.
        map.put("images", paramArray);
        map.put("detect_type", type);
        JSONObject jo = new JSONObject(map);
        LogUtils.log(jo.toString());
        VolleyRequests.postJson(context, BASE_URL+AUTODETECT_PATH, "",jo, new PassCallback(callback));
    }
    
    /**
     * 开始对比
     *
     * @param addImg 脸上前
     * @param subImg 脸上后
     * @param type
     * @param listener
     */
    public void startContrast(String addImg, String subImg, int type,
            ContrastResultListener listener) {
        // Kept for the final step of the chain.
        this.listener = listener;
        // Both photos are scored with the same detect type.
        addFaceInfo.setDetectType(type);
        subFaceInfo.setDetectType(type);
        addFaceInfo.setImgUrl(addImg);
        subFaceInfo.setImgUrl(subImg);
        // Shown before the first step; the callbacks close it when the chain stops early.
        progressDialog.show();
        // Starts step 1 and returns at once; the rest of the run happens in the callbacks.
        handler.sendEmptyMessage(MSG_DETECT_BEFORE);
    }
    
    /**
     * 开始对比
     * @param paramList
     * @param type
     * @param listener
     */
    public void contrastImages(List<ImgGroup> paramList, int type,
                               ImageUploadListener listener) {
        progressDialog.show();
        Gson gson = new Gson();
        // Gson turns the ImgGroup list into JSON text, which is re-parsed into a JSONArray so it
        // can be placed in the org.json request body.
        String result = gson.toJson(paramList);
        try {
            JSONArray paramArray = new JSONArray(result);
            postAutoDetect(context, paramArray, type,
                    new ScoreCallback(ContrastManager.this,listener));
        } catch (JSONException e) {
            // No request was sent, so the dialog is closed here and the listener is not called.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Returns the reply's "data" object, or null when the reply is not JSON or has no data key.
     */
    static JSONObject parseData(String response) {
        JSONObject jodata = null;
        try {
            JSONObject jo = new JSONObject(response);
            jodata = jo.getJSONObject("data");
        } catch (JSONException e) {
        	e.printStackTrace();
            LogUtils.log("data is no found!");
        }
        return jodata;
    }

    /**
     * Returns the face_id of the first entry in the "face" array, or null when that array is
     * missing, empty, or its first entry has no face_id.
     */
    static String extractFaceId(JSONObject data) {
        String face_id = null;
        try {
            JSONArray ja = data.getJSONArray("face");
            JSONObject jaface = ja.getJSONObject(0);
            face_id = jaface.getString("face_id");
        } catch (JSONException e) {
        	e.printStackTrace();
            LogUtils.log("face_id is no found!");
        }
        return face_id;
    }

    /**
     * Returns 0 when similarity is missing or not numeric, which SimilarityCallback then treats as
     * below its threshold.
     */
    static double extractSimilarity(JSONObject data) {
        double similarity = 0;
        try {
            similarity = data.getDouble("similarity");
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return similarity;
    }

    public interface ContrastResultListener {
        void onContrastResult(ContrastInfo addFaceInfo, ContrastInfo subFaceInfo);
    }
    
    public interface ImageUploadListener {
        void onImagesUploaded(String score, String similarity, String[] imgIds);
    }
}
