/*
 * A row in the LitePal database for each work the app saves. LitePalSupport gives it save(), which
 * CutSizeActivity calls after filling the fields through these setters.
 */
package com.drareren.xiumiedit.entity;

import org.litepal.LitePalSupport;

/**
 * A saved work: a cropped or compressed picture, or a compressed or cut video.
 */
public class ProductVideoInfo extends LitePalSupport {

    private long id;
    private String path;
    /**
     * CutSizeActivity fills this from KtUtil.getCurrDateStr, in the form yyyy-MM-dd HH:mm:ss.
     */
    private String dateStr;
    /** Milliseconds. */
    private int duration;
    private String title;
    /** Bytes. */
    private long size;
    /**
     * Set through setVideo, whose name drops the is prefix. CutSizeActivity sets it to true for a
     * cut video.
     */
    private boolean isVideo;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
