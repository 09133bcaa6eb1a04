package com.drareren.xiumiedit.entity;

/**
 * A picture in the pictures picker grid.
 */
public class PictureModel {

    private String path;

    public String getPath() {
        return path;
    }
}
