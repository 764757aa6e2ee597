/*
 * Holds one expert comment as delivered by the server. Its fields are private and have no setters,
 * so values come only from reflection-based JSON mapping such as GsonHelper, keyed by field name.
 */
package org.pelsaria.beautydetec.bean;

/**
 * 专家对帖子的评论
 */
public class CommentInfo {

    private String user_id;
    private String nick_name;
    private String user_face;
    // 评估结果
    private String percent;
    // 评论时间（秒）
    private long timestamp;
    private String client_type;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_face() {
        return user_face;
    }

    public String getPercent() {
        return percent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getClient_type() {
        return client_type;
    }
}
