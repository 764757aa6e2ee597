/*
 * Keeps one shared Gson instance for all parsing. Gson is thread-safe, so the static field can
 * serve any thread.
 */
package org.pelsaria.beautydetec.http;

import com.google.gson.Gson;

/**
 * Fills beans from the server's JSON; field names are the JSON keys.
 */
public class GsonHelper {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
