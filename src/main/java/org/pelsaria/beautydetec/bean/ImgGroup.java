/*
 * Holds two image addresses. With setters but no getters, the values are read only through
 * reflection-based serialization.
 */
package org.pelsaria.beautydetec.bean;

/**
 * 一组前后对比照片的地址
 */
public class ImgGroup {

    private String img1;
    private String img2;

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }
}
