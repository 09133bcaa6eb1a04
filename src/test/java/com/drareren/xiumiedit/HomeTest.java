/*
 * Checks the home screen end to end. On start it asks for all-files access and then lists the
 * newest pictures. Each footer tap loads more, a tile opens the picture's details, and the tool
 * buttons open the picker after the video ad, or at once when ads are off. Each test writes files
 * with ages so their order is known, drives MainActivity through the AppTest helpers and waits
 * with until() for the background loads.
 */
package com.drareren.xiumiedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.xiumiedit.activty.PicExifActivity;
import com.drareren.xiumiedit.activty.PickerMediaActivity;
import com.drareren.xiumiedit.ad.AdConfig;
import com.drareren.xiumiedit.adapter.HomeAdapter;
import com.drareren.xiumiedit.adapter.PictureInfoAdapter;
import com.drareren.xiumiedit.util.ThisUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * The toast text the home screen is expected to show when all-files access is refused.
     */
    private static final String REFUSED = "访问本地文件权限获取，请开启权限再试";

    private void pictures(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // Age i makes p0 the newest and each later name one second older, so the list order is
            // p0, p1, p2 and so on. The content is one byte, not a real image.
            media("p" + i + ".jpg", i, new byte[]{1});
        }
    }

    /** The footer, scrolled to as the user would. */
    private static View footer(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.list);
        // Scrolling to the last position makes the list bind the footer, whose first child is the
        // tap target.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        return ((HomeAdapter) list.getAdapter()).getFooterLayout().getChildAt(0);
    }

    @Test
    public void startAsksForAllFilesAccessThenFillsTheGridWithTheNewestThirty() throws IOException {
        pictures(35);
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        MainActivity main = start(MainActivity.class, new Intent());
        assertSame(app, App.getContext());
        assertTrue(new File(app.imgPath).isDirectory());

        // With MODE_ERRORED the screen opens the system page for all-files access. The test then
        // grants access and returns RESULT_OK, as the user would.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);

        // Of 35 files only 30 load, and the first tile is p0.jpg, the newest.
        until(() -> main.getDataList().size() == 30);
        RecyclerView list = main.findViewById(R.id.list);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle);
        assertEquals("p0.jpg", title.getText().toString());
    }

    @Test
    public void refusedAccessToastsAndTheFooterLoadsEverythingOnceGranted() throws IOException {
        pictures(3);
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        MainActivity main = start(MainActivity.class, new Intent());
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled request while access is still refused should toast REFUSED and leave the
        // list empty.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertTrue(main.getDataList().isEmpty());

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        click(footer(main));
        until(() -> main.getDataList().size() == 3);
    }

    @Test
    public void footerAddsTwelveAtATimeThenTheRestThenSaysAllLoaded() throws IOException {
        pictures(50);
        MainActivity main = start(MainActivity.class, new Intent());
        until(() -> main.getDataList().size() == 30);

        click(footer(main));
        // 30 plus a page of 12 gives 42, with p30 next in age order. The second tap adds only the
        // 8 that are left, making 50.
        until(() -> main.getDataList().size() == 42);
        assertEquals("p30.jpg", main.getDataList().get(30).getName());
        click(footer(main));
        until(() -> main.getDataList().size() == 50);
        assertEquals("p49.jpg", main.getDataList().get(49).getName());
        click(footer(main));
        // Two more taps with nothing left both end in the all-loaded toast and add nothing.
        click(footer(main));
        until(() -> "已全部加载，没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, main.getDataList().size());
        // Both taps' spinners are gone once the later tap's 1.5 s are up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof QMUITipDialog && dialog.isShowing());
        }
    }

    @Test
    public void tileOpensItsDetailsWithExifRowsOrTheErrorRowOnceTheFileIsGone() throws IOException {
        File photo = media("photo.jpg", 0, jpeg(64, 48));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Acme");
        // Writes a camera maker into the JPEG's EXIF, so the details screen has a known row to
        // check.
        exif.saveAttributes();
        MainActivity main = start(MainActivity.class, new Intent());
        until(() -> main.getDataList().size() == 1);
        RecyclerView list = main.findViewById(R.id.list);

        clickRow(list, 0);
        PicExifActivity details = next(main, PicExifActivity.class);
        assertEquals("photo.jpg", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        List<HashMap<String, String>> rows = rows(details);
        assertTrue(rows.contains(ThisUtils.getItem("路径：", photo.getPath())));
        assertTrue(rows.contains(ThisUtils.getItem("照相机制造商：", "Acme")));

        // Deleting the file behind an existing tile makes the details screen show only the single
        // error row.
        assertTrue(photo.delete());
        clickRow(list, 0);
        assertEquals(Collections.singletonList(ThisUtils.getItem("提示：", "图片错误！")),
                rows(next(main, PicExifActivity.class)));
    }

    private static List<HashMap<String, String>> rows(PicExifActivity details) {
        RecyclerView list = details.findViewById(R.id.list);
        return ((PictureInfoAdapter) list.getAdapter()).getData();
    }

    @Test
    public void toolsOpenThePickerWhenTheVideoAdClosesOrAtOnceWithAdsDisabled() {
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        click(main.findViewById(R.id.menu3));
        // Nothing starts on the tap itself; the test then waits until the picker is started after
        // the delayed video ad.
        assertNull(shadowOf(main).getNextStartedActivity());
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("flag", 0));

        // adDisable is a static switch shared by every test, so the finally block sets it back
        // even when an assert fails.
        AdConfig.adDisable = true;
        try {
            MainActivity plain = start(MainActivity.class, new Intent());
            assertEquals(0, ((ViewGroup) plain.findViewById(R.id.bannerView)).getChildCount());
            click(plain.findViewById(R.id.menu1));
            assertEquals(1, shadowOf(plain).getNextStartedActivity().getIntExtra("flag", 0));
        } finally {
            AdConfig.adDisable = false;
        }
    }
}
