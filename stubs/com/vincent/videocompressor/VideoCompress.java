// Stand-in for VideoCompressor (not served). No video encoder runs here: on a worker thread it
// reports the start, writes the target from the source with progress, then success, or failure
// when the source can't be read. The listener is called on the main thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoMedium(String source, String target, CompressListener listener) {
        compress(source, target, listener);
    }

    public static void compressVideoLow(String source, String target, CompressListener listener) {
        compress(source, target, listener);
    }

    private static void compress(String source, String target, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try (FileInputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                long total = Math.max(1, in.getChannel().size());
                long written = 0;
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    float percent = written * 100f / total;
                    main.post(() -> listener.onProgress(percent));
                }
                main.post(listener::onSuccess);
            } catch (IOException e) {
                main.post(listener::onFail);
            }
        }).start();
    }
}
