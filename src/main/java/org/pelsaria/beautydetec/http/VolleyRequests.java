/*
 * Turns each POST, GET or DELETE call into a TokenStringRequest and places it on one shared Volley
 * queue, giving each request its own RequestErrorListener for failures.
 */
package org.pelsaria.beautydetec.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Sends the app's requests through one Volley queue; a non-empty token goes in the Authorization
 * header.
 */
public class VolleyRequests {

    /**
     * Created lazily by the first request and then reused for every later one in the process.
     */
    private static RequestQueue queue;

    private static void add(Context context, Request<String> request) {
        if (queue == null) {
            // The application context keeps this long-lived queue from holding on to the calling
            // activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(request);
    }

    public static void postJson(Context context, String url, String token, JSONObject jsonObject,
                                StringResponseListener listener) {
        add(context, new TokenStringRequest(Request.Method.POST, url, token, jsonObject, listener,
                new RequestErrorListener(context)));
    }

    /**
     * Mind the argument order: token comes before url here and in delete, but after url in
     * postJson.
     */
    public static void getJson(Context context, String token, String url, StringResponseListener listener) {
        add(context, new TokenStringRequest(Request.Method.GET, url, token, null, listener,
                new RequestErrorListener(context)));
    }

    public static void delete(Context context, String token, String url, StringResponseListener listener) {
        add(context, new TokenStringRequest(Request.Method.DELETE, url, token, null, listener,
                new RequestErrorListener(context)));
    }
}
