/*
 * Builds the post-related requests: a subjective comment, publishing a post with two pictures, and
 * paged loading of posts and of comments. Each method turns its arguments into a JSON body or a
 * query string, sends it through VolleyRequests with the caller's ticket, and wraps the caller's
 * callback in a class specific to that request. The singleton keeps the context from its first
 * getInstance call.
 */
package org.pelsaria.beautydetec.api;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.bean.ConstantUrl;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.VolleyRequests;

public class PostApi {

    private Context context;

    private static PostApi instance;

    private PostApi(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored; the contexts passed to later calls are ignored.
     */
    public static PostApi getInstance(Context context) {
        if (instance == null) {
            synchronized (PostApi.class) {
                if (instance == null) {
                    instance = new PostApi(context);
                }
            }
        }
        return instance;
    }

    public void postSubjectiveComment(String ticket,String commentId,String result,String reason, ResponseCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // This method and publishPost post to the same URL and differ in the action field.
        map.put("action", "subjective");
        map.put("user_subjective_comment", result);
        map.put("remark", reason);
        // The commentId argument is sent under the postid key.
        map.put("postid", commentId);
        JSONObject jo = new JSONObject(map);
        VolleyRequests.postJson(context, ConstantUrl.POST, ticket, jo, new SubjectiveCommentCallback(PostApi.this,callback));

    }

    public void publishPost(String ticket,String content, String subject, String type, int beauty, int country,
                            int province, int city, String path1, String path2, ExifInfo beforeEi,ExifInfo afterEi, ResponseCallback callback) {
        // Each picture name becomes this prefix plus its upload path, so a path "a.jpg" gives
        // prefix + "a.jpg".
        String prefix = ConstantUrl.onServer("http://cdn.example/");
        String pic_1 = prefix + path1;
        String pic_2 = prefix + path2;
        // This updates the caller's ExifInfo objects, so the caller sees the new picture names
        // afterwards.
        beforeEi.setPicture_name(pic_1);
        afterEi.setPicture_name(pic_2);

        Map<String, Object> map = new HashMap<String, Object>();
        Gson g = new Gson();
        // Serialized with Gson and then parsed back into JSONObjects so that they nest inside the
        // org.json body.
        String strBeforeEi = g.toJson(beforeEi);
        String strAfterEi = g.toJson(afterEi);
        try {
            JSONObject jbe = new JSONObject(strBeforeEi);
            JSONObject jae = new JSONObject(strAfterEi);
            Map<String, Object> mapPic = new HashMap<String, Object>();
            mapPic.put("pic_1", jbe);
            mapPic.put("pic_2", jae);
            JSONObject jpic = new JSONObject(mapPic);
            map.put("action","post");
            map.put("body",content);
            // The JSON keys differ from the parameter names: subject is sent as
            // professor_number_limit, type as category_id and beauty as field_id.
            map.put("professor_number_limit",subject);
            map.put("category_id", type);
            map.put("field_id", beauty);
            map.put("country_id", country);
            map.put("province_id", province);
            map.put("city_id", city);
            map.put("picture", jpic);
            JSONObject jo = new JSONObject(map);
            VolleyRequests.postJson(context, ConstantUrl.POST, ticket, jo, new PublishPostCallback(PostApi.this,callback));
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and the callback is never called.
            e.printStackTrace();
        }

    }

    public void loadPosts(String ticket, int page, ResponseCallback callback) {
        // The page number goes straight into the query, so page 2 gives "?view=post&page=2".
        String url = ConstantUrl.POST + "?view=post&page=" + page;
        VolleyRequests.getJson(context, ticket, url, new PostListCallback(PostApi.this,callback));
    }

    public void loadComments(String ticket,String postId,ResponseCallback callback) {
        // Comments are fetched per post, with postId placed in the query string.
        String url = ConstantUrl.COMMENT + "?view=comment&postid=" + postId;
        VolleyRequests.getJson(context, ticket, url, new CommentListCallback(PostApi.this,callback));
    }
}
