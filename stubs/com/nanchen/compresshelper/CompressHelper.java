// Stand-in for CompressHelper (not served): decodes a picture, scales it down to fit the largest
// width and height keeping its ratio, and writes it in the given format and quality.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressHelper {

    private final Builder builder;

    private CompressHelper(Builder builder) {
        this.builder = builder;
    }

    /** The written file, or null when the picture can't be decoded or written. */
    public File compressToFile(File file) {
        // This stub decodes the whole picture at full size before scaling it. CompressHelper first
        // reads only the bounds and then decodes with a sample size.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) builder.maxWidth / bitmap.getWidth(),
                (float) builder.maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        String extension = builder.format == Bitmap.CompressFormat.JPEG ? ".jpg"
                : builder.format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        File dir = new File(builder.destinationDirectoryPath);
        dir.mkdirs();
        File target = new File(dir, builder.fileName + extension);
        try (OutputStream out = new FileOutputStream(target)) {
            return scaled.compress(builder.format, builder.quality, out) ? target : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private final Context context;
        private int maxWidth = 720;
        private int maxHeight = 960;
        private int quality = 80;
        private String fileName = String.valueOf(System.currentTimeMillis());
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            this.context = context;
            destinationDirectoryPath = context.getCacheDir().getPath();
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            this.destinationDirectoryPath = path;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
