/*
 * Builds every server address from one API root, each endpoint being that root plus a fixed
 * relative path. All fields are static finals computed when the class loads, so the system
 * property must be set before first use.
 */
package org.pelsaria.beautydetec.bean;

/**
 * Addresses of the app's server. The system property beautydetec.server (such as
 * http://127.0.0.1:8765) leads every address built with onServer to that server instead.
 */
public class ConstantUrl {

    public static String onServer(String address) {
        String server = System.getProperty("beautydetec.server");
        // The pattern covers the scheme and host, port included, up to the first slash, so the
        // path after it is kept. The property text is used as a replacement string, so a $ or
        // backslash in it is treated specially.
        return server == null ? address : address.replaceFirst("^https?://[^/]+", server);
    }

    /** The API root; ContrastManager.BASE_URL is this address. */
    public static final String BASE_URL = onServer("http://203.0.113.10:8000/api/v1/");
    public static final String GET_CAPTCHA = BASE_URL + "user/captcha/";
    public static final String REGISTER = BASE_URL + "user/register/";
    public static final String LOGIN = BASE_URL + "user/login/";
    public static final String CHANGE_PASSWORD = BASE_URL + "user/password/";
    public static final String OPENID = BASE_URL + "user/openid/";
    public static final String EDIT = BASE_URL + "user/info/";
    public static final String EXPERT_INFO = BASE_URL + "user/expert/";
    public static final String USERINFO_NICK = BASE_URL + "user/nick/";
    public static final String MESSAGE = BASE_URL + "message/";
    public static final String POST = BASE_URL + "post/";
    public static final String COMMENT = BASE_URL + "comment/";
}
