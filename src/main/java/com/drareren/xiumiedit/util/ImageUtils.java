package com.drareren.xiumiedit.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class ImageUtils {

    /** Has the system media scanner scan the new file, so that the album shows it. */
    public static void refreshSystemAlbum(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
