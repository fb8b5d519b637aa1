/*
 * Serializable holder for one image entry: paths for the thumbnail and the original, a display
 * name, the matching Bitmaps and two string flags. The fields are public and are also exposed
 * through getters and setters that pass values through unchanged.
 */
package com.dalnovio.mapview;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageMessage implements Serializable {
    private static final long serialVersionUID = -3103274079262032028L;
    /**
     * 缩略图和原图路径,需要显示的文件名称
     */
    public String spath;
    public String bpath;
    public String name;
    public Bitmap simage;
    public Bitmap bimage;
    /**
     * These flags are Strings rather than booleans, so callers compare text, and both start as "0"
     * in a new instance.
     */
    public String issNull = "0";
    public String isbNull = "0";

    public String getIssNull() {
        return issNull;
    }

    public void setIssNull(String issNull) {
        this.issNull = issNull;
    }

    public String getIsbNull() {
        return isbNull;
    }

    public void setIsbNull(String isbNull) {
        this.isbNull = isbNull;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getsPath() {
        return spath;
    }

    public void setsPath(String spath) {
        this.spath = spath;
    }

    public String getbPath() {
        return bpath;
    }

    public void setbPath(String bpath) {
        this.bpath = bpath;
    }

    public Bitmap getsImage() {
        return simage;
    }

    public void setsImage(Bitmap simage) {
        this.simage = simage;
    }

    public Bitmap getbImage() {
        return bimage;
    }

    public void setbImage(Bitmap bimage) {
        this.bimage = bimage;
    }

    /**
     * An instance getter that returns the class-wide constant, the same value for every object.
     */
    public long getSerialVersionUID() {
        return serialVersionUID;
    }

}
