/*
 * Carries one media item's facts between screens as a Parcelable. writeToParcel writes every
 * field, the Parcel constructor reads them back in the same order, and CREATOR is how the platform
 * rebuilds an item. Size is held twice, as text in size and as a number in sizeV. Latitude and
 * longitude are kept as strings.
 */
package com.drareren.xiumiedit.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video found on the device, with the facts the loaders and the details screen read.
 */
public class MediaModel implements Parcelable {

    private String path;
    private String name;
    private int duration;
    private String size;
    private long sizeV;
    private int width;
    private int height;
    private String type;
    private String createDate;
    private String latitude;
    private String longitude;
    private String date;
    private String make;
    private String model;
    private String tip;

    public MediaModel() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, because a Parcel stores
     * no field names. A new field must go at the same place in both methods, or every later value
     * lands in the wrong field.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        // duration and sizeV use readInt and readLong to match writeInt and writeLong. The two
        // differ in width, so swapping them misaligns everything after.
        duration = in.readInt();
        size = in.readString();
        sizeV = in.readLong();
        width = in.readInt();
        height = in.readInt();
        type = in.readString();
        createDate = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        date = in.readString();
        make = in.readString();
        model = in.readString();
        tip = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeString(size);
        dest.writeLong(sizeV);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(type);
        dest.writeString(createDate);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(date);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(tip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static field. The platform calls createFromParcel to rebuild
     * one item and newArray when it reads an array of them.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeV(long sizeV) {
        this.sizeV = sizeV;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTip() {
        return tip;
    }
}
