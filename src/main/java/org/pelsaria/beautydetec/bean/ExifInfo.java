/*
 * Captures selected EXIF tags of a photo as strings at construction. Being Serializable, it can be
 * carried in an Intent or Bundle extra.
 */
package org.pelsaria.beautydetec.bean;

import android.media.ExifInterface;

import java.io.Serializable;

/**
 * 上传照片的地址和EXIF信息，发布时随帖子提交
 */
public class ExifInfo implements Serializable {

    private String picture_name;
    private String make;
    private String model;
    private String datetime;
    private String orientation;
    private String image_width;
    private String image_length;
    private String flash;
    private String focal_length;
    private String white_balance;
    private String gps_latitude;
    private String gps_longitude;

    /**
     * ExifInterface returns null for any tag the file lacks, so each field may be null. Values
     * keep the text format ExifInterface gives them, and none is parsed into a number.
     */
    public ExifInfo(ExifInterface exif) {
        make = exif.getAttribute(ExifInterface.TAG_MAKE);
        model = exif.getAttribute(ExifInterface.TAG_MODEL);
        datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);
        orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        image_width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
        image_length = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
        flash = exif.getAttribute(ExifInterface.TAG_FLASH);
        focal_length = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        white_balance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
        gps_latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        gps_longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
    }

    /**
     * picture_name is not read from EXIF, so it stays null until this setter is called.
     */
    public void setPicture_name(String picture_name) {
        this.picture_name = picture_name;
    }
}
