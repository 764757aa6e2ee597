/*
 * Holds the logged-in user as one static instance. Each parse call replaces the instance wholesale
 * with a fresh object, and every reader goes through getInstance.
 */
package org.pelsaria.beautydetec.bean;

import com.google.gson.Gson;

/**
 * 当前登录的用户信息，由服务器返回的JSON解析而来
 */
public class UserInfo {

    private static UserInfo instance;

    private String user_id;
    private String nick_name;
    private String user_name;
    private String user_face;
    private String gender;
    private String phone;
    private String email;
    // 优惠券数量
    private String ticket;
    /**
     * Gson leaves primitives at their defaults, so these ids read as 0 when their keys are absent.
     */
    private int country_id;
    private int province_id;
    private int city_id;

    /**
     * 解析并保存当前用户
     */
    public static void parse(String json) {
        // The assignment happens only after Gson returns, so malformed JSON throws and leaves the
        // previous user in place. A null string makes Gson return null, which clears the user.
        instance = new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * 返回最近一次解析的用户，解析前为null
     */
    public static UserInfo getInstance() {
        return instance;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_face() {
        return user_face;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getTicket() {
        return ticket;
    }

    public int getCountry_id() {
        return country_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }
}
