/*
 * Holds an expert's profile as plain strings from the server's JSON. With getters only, the fields
 * are filled by name-based JSON mapping, and any key missing from the JSON reads as null.
 */
package org.pelsaria.beautydetec.bean;

/**
 * 专家信息
 */
public class ExperInfo {

    private String contact;
    private String institution;
    private String title;
    private String expertise;
    private String experience;
    private String education;
    private String achievement;
    private String post;
    // 个人主页：标签和网址，各项之间空一行
    private String link;

    public String getContact() {
        return contact;
    }

    public String getInstitution() {
        return institution;
    }

    public String getTitle() {
        return title;
    }

    public String getExpertise() {
        return expertise;
    }

    public String getExperience() {
        return experience;
    }

    public String getEducation() {
        return education;
    }

    public String getAchievement() {
        return achievement;
    }

    public String getPost() {
        return post;
    }

    public String getLink() {
        return link;
    }
}
