/*
 * Reads audio, video and image entries from the device MediaStore, turns each cursor row into a
 * MediaModel and hands the finished list to a LoadMediaCallback on the calling thread; it also
 * formats durations and builds a PictureInfo of title/description rows from a model and the EXIF
 * tags of its file. The video and image queries pair a selection built from their MIME type array
 * with that same array as arguments, so placeholders and values stay equal in number. If a query
 * returns a null cursor, no callback is made.
 */
package com.drareren.xiumiedit.util;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drareren.xiumiedit.entity.MediaModel;
import com.drareren.xiumiedit.entity.PictureInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ThisUtils {

    /**
     * Selection arguments for the video query; getVideoSelection emits one placeholder per entry,
     * so adding a type here widens the filter with no other change.
     */
    private static final String[] VIDEO_TYPE = new String[]{"video/3gp", "video/mp4", "video/mpeg", "video/avi"};
    private static final String[] AUDIO_TYPE = new String[]{"audio/mp3"};
    /**
     * Image MIME types used the same way by getImgSelection and loadPictures.
     */
    private static final String[] IMG_TYPE = new String[]{"image/jpeg", "image/png", "image/jpg", "image/webp"};
    private static final String sortOrderImg = MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc";
    private static final String sortOrderVideo = MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc";

    /**
     * The projection is null, so every column is fetched; only rows with a nonzero IS_MUSIC flag
     * come back, in the provider's default order, and getColumnIndexOrThrow throws if a needed
     * column is absent.
     */
    public static void loadAudio(Context context, final LoadMediaCallback callback) {
        ArrayList<MediaModel> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel();
                model.setPath(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                model.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                model.setDuration(cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                list.add(model);
            }
            cursor.close();
            // Runs only after the cursor is closed; an empty result still delivers an empty list.
            if (callback != null) callback.callback(list);
        }
    }

    public static void loadVideo(Context context, final LoadMediaCallback callback) {
        ArrayList<MediaModel> list = new ArrayList<>();
        // Only DATA and DURATION are projected, so the name must be derived from the path; rows
        // are sorted newest-modified first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                getVideoSelection(), VIDEO_TYPE, sortOrderVideo);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel();
                model.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                // The name is the text after the last slash: /storage/DCIM/clip.mp4 gives
                // clip.mp4, and a path with no slash is used whole.
                model.setName(model.getPath().substring(model.getPath().lastIndexOf("/") + 1));
                model.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                list.add(model);
            }
            cursor.close();
            if (callback != null) callback.callback(list);
        }
    }

    /**
     * Starts with one mime_type=? and appends one more per remaining type joined by or, so four
     * types give four placeholders; an empty array would still produce one.
     */
    private static String getVideoSelection() {
        StringBuilder selection = new StringBuilder(MediaStore.Video.Media.MIME_TYPE + "=?");
        for (int i = 0; i < VIDEO_TYPE.length - 1; i++) {
            selection.append(" or ").append(MediaStore.Video.Media.MIME_TYPE).append("=?");
        }
        return selection.toString();
    }

    public static void loadPictures(Context context, final LoadMediaCallback callback) {
        ArrayList<MediaModel> list = new ArrayList<>();
        //查询地址：MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.LATITUDE,
                        MediaStore.Images.Media.LONGITUDE,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT
                },
                getImgSelection(), IMG_TYPE, sortOrderImg);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel();
                model.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                model.setName(model.getPath().substring(model.getPath().lastIndexOf("/") + 1));
                // Size is read twice: once formatted for display by FileUtils.convertFileSize and
                // once as the raw value.
                model.setSize(FileUtils.convertFileSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))));
                model.setSizeV(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                model.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                model.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                // The type is the text after the last dot, so photo.JPG gives JPG with its case
                // kept; a path without a dot yields the whole path.
                model.setType(model.getPath().substring(model.getPath().lastIndexOf(".") + 1));
                String latitude = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
                String longitude = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
                String createDate = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                // A new formatter is made per row; Locale.CHINA fixes the symbols, while the
                // output uses the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                // DATE_ADDED is in seconds, so it is scaled to milliseconds, e.g. 1500000000
                // becomes 1500000000000; Long.parseLong throws if the column is null or not
                // numeric.
                cal.setTimeInMillis(Long.parseLong(createDate) * 1000L);
                createDate = format.format(cal.getTime());
                model.setCreateDate(createDate);
                model.setLatitude(latitude);
                model.setLongitude(longitude);
                list.add(model);
            }
            cursor.close();
            if (callback != null) callback.callback(list);
        }
    }

    /**
     * Same placeholder scheme as getVideoSelection, giving four placeholders for the four image
     * types.
     */
    private static String getImgSelection() {
        StringBuilder selection = new StringBuilder(MediaStore.Images.Media.MIME_TYPE + "=?");
        for (int i = 0; i < IMG_TYPE.length - 1; i++) {
            selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        }
        return selection.toString();
    }

    /**
     * Receives the whole list once per non-null query result.
     */
    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    /**
     * Truncates to whole seconds and zero-pads both parts to two digits: 65432 ms is 65 s, so 1
     * minute 5 seconds, giving 01:05; minutes are not wrapped into hours, so 3725000 ms gives
     * 62:05, and anything under 1000 ms also gives 00:00.
     */
    public static String getDurationTime(int durationMillis) {
        if (durationMillis == 0) {
            return "00:00";
        }
        int time = durationMillis / 1000;
        int minute = time / 60;
        int second = time % 60;
        String result;
        if (minute > 9) {
            result = minute + ":";
        } else {
            result = "0" + minute + ":";
        }
        if (second > 9) {
            result += second;
        } else {
            result += "0" + second;
        }
        return result;
    }

    private static HashMap<String, String> getError() {
        return getItem("提示：", "图片错误！");
    }

    /**
     * One display row: a map holding the label under title and the value under des.
     */
    public static HashMap<String, String> getItem(String title, String des) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("des", des);
        return map;
    }

    /**
     * A null model yields only the error row with no picture set; an empty path or a missing file
     * yields the error row with the model attached; otherwise rows follow in fixed order, each
     * optional row added only when its value is nonempty.
     */
    public static PictureInfo getPictureInfo(MediaModel model) {
        PictureInfo info = new PictureInfo();
        if (model == null) {
            info.getInfo().add(getError());
            return info;
        }
        if (TextUtils.isEmpty(model.getPath())) {
            info.getInfo().add(getError());
            info.setPicture(model);
            return info;
        }
        File file = new File(model.getPath());
        if (!file.exists()) {
            info.getInfo().add(getError());
            info.setPicture(model);
            return info;
        }
        info.getInfo().add(getItem("名称：", model.getName()));
        info.getInfo().add(getItem("路径：", model.getPath()));
        info.getInfo().add(getItem("创建日期：", model.getCreateDate()));
        // Any exception from the size lookup or EXIF reading ends row building there but keeps the
        // rows already added, and the model is still attached below.
        try {
            info.getInfo().add(getItem("大小：", FileUtils.convertFileSize(FileUtils.getFileSize(file))));
            ExifInterface exifInterface = new ExifInterface(model.getPath());
            // The model's date, make and model fields are overwritten from EXIF, so the caller's
            // object is changed too.
            model.setDate(exifInterface.getAttribute("DateTime"));
            if (!TextUtils.isEmpty(model.getDate())) {
                info.getInfo().add(getItem("拍摄日期：", model.getDate()));
            }
            String ImageWidth = exifInterface.getAttribute("ImageWidth");
            String ImageLength = exifInterface.getAttribute("ImageLength");
            // Resolution is shown only when both EXIF dimensions are present and neither is the
            // string 0.
            if (!TextUtils.isEmpty(ImageLength) && !TextUtils.isEmpty(ImageWidth) && !ImageWidth.equals("0") && !ImageLength.equals("0")) {
                info.getInfo().add(getItem("分辨率：", ImageWidth + " x " + ImageLength));
            }
            model.setMake(exifInterface.getAttribute("Make"));
            if (!TextUtils.isEmpty(model.getMake())) {
                info.getInfo().add(getItem("照相机制造商：", model.getMake()));
            }
            model.setModel(exifInterface.getAttribute("Model"));
            if (!TextUtils.isEmpty(model.getModel())) {
                info.getInfo().add(getItem("照相机型号：", model.getModel()));
            }
            String FNumber = exifInterface.getAttribute("FNumber");
            if (!TextUtils.isEmpty(FNumber)) {
                info.getInfo().add(getItem("光圈值：", FNumber));
            }
            String ExposureTime = exifInterface.getAttribute("ExposureTime");
            if (!TextUtils.isEmpty(ExposureTime)) {
                info.getInfo().add(getItem("曝光时间：", ExposureTime));
            }

            String ISOSpeedRatings = exifInterface.getAttribute("ISOSpeedRatings");
            if (!TextUtils.isEmpty(ISOSpeedRatings)) {
                info.getInfo().add(getItem("ISO速度：", ISOSpeedRatings));
            }

            String FocalLength = exifInterface.getAttribute("FocalLength");
            if (!TextUtils.isEmpty(FocalLength)) {
                info.getInfo().add(getItem("焦距：", FocalLength));
            }

            String WhiteBalance = exifInterface.getAttribute("WhiteBalance");
            if (!TextUtils.isEmpty(WhiteBalance)) {
                info.getInfo().add(getItem("白平衡：", WhiteBalance));
            }

            // Longitude and latitude come from the model's own fields, not from EXIF.
            if (!TextUtils.isEmpty(model.getLongitude())) {
                info.getInfo().add(getItem("经度：", model.getLongitude()));
            }
            if (!TextUtils.isEmpty(model.getLatitude())) {
                info.getInfo().add(getItem("维度：", model.getLatitude()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setPicture(model);
        return info;
    }
}
