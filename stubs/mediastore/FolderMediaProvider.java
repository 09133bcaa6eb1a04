// Stand-in for the device's media store (Robolectric has none): a provider for the authority
// "media" that answers the image and video queries from the files of one folder, with the
// columns asked for, the MIME types that the selection arguments name, newest first.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FolderMediaProvider extends ContentProvider {

    private static final Map<String, String> MIME_TYPES = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg",
            "png", "image/png", "webp", "image/webp", "mp4", "video/mp4", "3gp", "video/3gp", "avi", "video/avi",
            "mpeg", "video/mpeg", "mp3", "audio/mp3");

    private final File folder;

    public FolderMediaProvider(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike the device's media store, the selection clause and sortOrder are never applied: only
     * selectionArgs are matched against each file's MIME type, and rows always come newest first
     * by modification time.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.contains("images") ? "image/" : segments.contains("video") ? "video/" : "audio/";
        List<File> files = new ArrayList<>();
        File[] listed = folder.listFiles();
        for (File file : listed == null ? new File[0] : listed) {
            String mimeType = mimeType(file);
            if (mimeType != null && mimeType.startsWith(kind)
                    && (selectionArgs == null || Arrays.asList(selectionArgs).contains(mimeType))) {
                files.add(file);
            }
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        if (projection == null) {
            projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = value(projection[i], file);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static String mimeType(File file) {
        String name = file.getName();
        return MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    private static Object value(String column, File file) {
        switch (column) {
            case MediaStore.MediaColumns.DATA:
                return file.getPath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.MediaColumns.TITLE:
                return file.getName().replaceFirst("\\.[^.]*$", "");
            case MediaStore.MediaColumns.SIZE:
                return file.length();
            // DATE_ADDED comes from the file's modification time here, not from when the store
            // indexed the file.
            case MediaStore.MediaColumns.DATE_ADDED:
            case MediaStore.MediaColumns.DATE_MODIFIED:
                return file.lastModified() / 1000;
            case MediaStore.MediaColumns.WIDTH:
            case MediaStore.MediaColumns.HEIGHT:
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                return column.equals(MediaStore.MediaColumns.WIDTH) ? options.outWidth : options.outHeight;
            case MediaStore.MediaColumns.DURATION:
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getPath());
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    return duration == null ? 0 : Long.parseLong(duration);
                } catch (RuntimeException e) {
                    return 0;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            // A column not handled here, such as _ID, gives null, where the media store fills in a
            // value.
            default:
                return null;
        }
    }

    /**
     * getType, insert, delete and update do nothing here, while the media store answers MIME types
     * and changes its rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
