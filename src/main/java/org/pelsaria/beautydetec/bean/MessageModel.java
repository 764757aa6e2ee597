/*
 * Holds one message as read from the server's JSON, with getters only. Being Serializable, it can
 * be put into an Intent or Bundle extra.
 */
package org.pelsaria.beautydetec.bean;

import java.io.Serializable;

/**
 * 我的消息
 */
public class MessageModel implements Serializable {

    private String id;
    private String title;
    private String body;
    private String user_face;
    // 消息时间（秒）
    private long timestamp;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUser_face() {
        return user_face;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
