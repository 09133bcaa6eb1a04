package com.drareren.xiumiedit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A picture's details: one row a fact, each a map with "title" and "des".
 */
public class PictureInfo {

    private final List<HashMap<String, String>> info = new ArrayList<>();
    private MediaModel picture;

    public List<HashMap<String, String>> getInfo() {
        return info;
    }

    public void setPicture(MediaModel picture) {
        this.picture = picture;
    }
}
