/*
 * Builds one Volley string request that carries an optional JSON body and a raw Authorization
 * value, and turns the reply into text. VolleyRequests creates these, chooses the HTTP method, and
 * passes null as the body for GET and DELETE.
 */
package org.pelsaria.beautydetec.http;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends an optional JSON body with the token in the Authorization header and hands back the reply
 * text, read as UTF-8 unless the server names another charset.
 */
class TokenStringRequest extends StringRequest {
    /**
     * Sent unchanged as the Authorization value, so it must already include its scheme, e.g.
     * "Basic " plus the encoded credentials; a null or empty token sends no such header.
     */
    private final String token;
    private final JSONObject body;

    TokenStringRequest(int method, String url, String token, JSONObject body,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.token = token;
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // With a null body no bytes are sent, though the JSON content type above is still
        // declared.
        return body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text = new String(response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        // Passing the parsed cache headers lets Volley cache the reply according to the server's
        // caching headers.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
