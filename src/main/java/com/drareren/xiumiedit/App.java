/*
 * Sets up process-wide state when the app starts: a static handle to the application, the two
 * folders that saved works go to, the LitePal database, the HTTP helper, and the ad SDK unless ads
 * are switched off. Other code reads the handle through getContext() and the folders from imgPath
 * and videoPath. For example, CutSizeActivity builds its output path from videoPath.
 */
package com.drareren.xiumiedit;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drareren.xiumiedit.ad.AdConfig;
import com.drareren.xiumiedit.ad.TTAdManagerHolder;
import com.drareren.xiumiedit.util.RxHttpManager;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {

    /**
     * Set in onCreate, so getContext() returns null until the application has been created.
     */
    private static App context;

    /**
     * Folders for saved works, under the shared pictures and movies folders so that the system
     * album shows them.
     */
    public String imgPath;
    public String videoPath;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        imgPath = worksFolder(Environment.DIRECTORY_PICTURES);
        videoPath = worksFolder(Environment.DIRECTORY_MOVIES);
        LitePal.initialize(this);
        RxHttpManager.init(this);
        if (!AdConfig.adDisable) {
            TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String message) {
                    Log.w("App", "ad sdk init failed: " + code + " " + message);
                }
            });
        }
    }

    /**
     * mkdirs' result is not checked, so the path comes back whether or not the folder exists.
     */
    private String worksFolder(String type) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(type), getString(R.string.app_name));
        folder.mkdirs();
        return folder.getPath();
    }
}
