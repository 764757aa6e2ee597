/*
 * Holds one post record filled from server JSON by field name. Being Serializable, it can be
 * passed inside an Intent or Bundle extra.
 */
package org.pelsaria.beautydetec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发布的对比帖子
 */
public class PostInfo implements Serializable {

    private String post_id;
    private String nick_name;
    private String user_face;
    // 测评项目代码
    private String category_id;
    // 发布时间（秒）
    private long timestamp;
    private String client_type;
    private String body;
    /**
     * Kept as a string, exactly as delivered, not as a number.
     */
    private String professor_number_limit;
    private String detect_result;
    // 前后两张图片的地址
    private List<String> picture_name;
    // 是否已做主观判定
    private boolean is_subjective_comment;

    public String getPost_id() {
        return post_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_face() {
        return user_face;
    }

    public String getCategory_id() {
        return category_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getClient_type() {
        return client_type;
    }

    public String getBody() {
        return body;
    }

    public String getProfessor_number_limit() {
        return professor_number_limit;
    }

    public String getDetect_result() {
        return detect_result;
    }

    public List<String> getPicture_name() {
        return picture_name;
    }

    /**
     * The getter name follows the field name is_subjective_comment, which matches the JSON key.
     */
    public boolean isIs_subjective_comment() {
        return is_subjective_comment;
    }

    /**
     * This is the only setter, so this flag is the one field that can be changed after parsing.
     */
    public void setIs_subjective_comment(boolean is_subjective_comment) {
        this.is_subjective_comment = is_subjective_comment;
    }
}
