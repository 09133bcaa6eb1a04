/*
 * Base class for Robolectric tests that run the app as a user would. Before each test, the media
 * store is replaced by a provider backed by a temporary folder, storage permissions are granted
 * and all-files access is allowed. Tests then add files with media() and drive screens with start,
 * next, click and until. The helpers advance the main looper with idle() after each action, and
 * until() also sleeps so the app's worker threads can finish.
 */
package com.drareren.xiumiedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.xiumiedit.activty.PickerMediaActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.FolderMediaProvider;

/**
 * The device the app runs on in these tests: a media store over a temporary folder, storage
 * access granted, and helpers to drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so media files do not
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    protected App app;

    @Before
    public void device() {
        app = (App) RuntimeEnvironment.getApplication();
        // Registers the folder-backed provider under the MediaStore authority, so the app's
        // MediaStore queries see only the files a test writes.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FolderMediaProvider(media.getRoot()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tests of the permission request set this to MODE_ERRORED again after setup.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** A file in the media folder, modified `age` seconds before the others of age 0. */
    File media(String name, int age, byte[] content) throws IOException {
        File file = new File(media.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // Ages count back from one fixed base time, so a larger age is older. For example, age 0
        // is the newest and age 3 is 3000 ms earlier.
        file.setLastModified(1_700_000_000_000L - age * 1000L);
        return file;
    }

    static byte[] jpeg(int width, int height) {
        // Builds a real, decodable JPEG, filled red and saved at quality 90, so code that reads
        // image size or EXIF gets a valid file.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that `from` started last, which must be `screen`. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the screen started last is of a different class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper and the app's worker threads run until done holds. */
    static void until(BooleanSupplier done) {
        // Runs at most 500 rounds. Each round moves the main looper clock on by 50 ms and sleeps
        // 10 ms of real time for worker threads. The assert after the loop fails the test if done
        // never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void clickRow(RecyclerView list, int position) {
        // Waits until the list has bound a holder at that position, since an adapter filled in the
        // background may not have one yet.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The picker for `flag`, with the first item chosen and confirmed. */
    static PickerMediaActivity pickFirst(int flag) {
        PickerMediaActivity picker = start(PickerMediaActivity.class, new Intent().putExtra("flag", flag));
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        clickRow(list, 0);
        click(picker.findViewById(R.id.tv_picker_picture_sure));
        return picker;
    }

    /** Every text shown under root. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Collects depth first, so the texts come in view-tree order. A view that is neither a
        // TextView nor a ViewGroup adds nothing.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The words of the tip dialog shown last. */
    static List<String> tip() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
