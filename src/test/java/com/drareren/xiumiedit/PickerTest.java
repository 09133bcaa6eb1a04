/*
 * Tests the media picker and the picture tools it leads to, using files placed in the test media
 * store before each activity starts. The int extra "flag" picks what the picker lists and which
 * tool a chosen item goes to. Selection state shows in the sure and count views, and a toast
 * enforces the one-item limit. Crop and compress end by opening ProductActivity, after which the
 * saved work is read back from LitePal. The lists fill after the activity starts, so the tests
 * wait with until instead of asserting at once.
 */
package com.drareren.xiumiedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.xiumiedit.activty.ImageCompressActivity;
import com.drareren.xiumiedit.activty.PickerMediaActivity;
import com.drareren.xiumiedit.activty.ProductActivity;
import com.drareren.xiumiedit.adapter.PickerMediaAdapter;
import com.drareren.xiumiedit.entity.ProductVideoInfo;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PickerTest extends AppTest {

    /**
     * The cast throws ClassCastException if the recycler holds some other adapter, so a layout
     * change fails here first.
     */
    private static PickerMediaAdapter adapter(PickerMediaActivity picker) {
        return (PickerMediaAdapter) ((RecyclerView) picker.findViewById(R.id.recycler_picker_media)).getAdapter();
    }

    /**
     * Ordered by descending id, so get(0) is the work saved most recently.
     */
    private static List<ProductVideoInfo> works() {
        return LitePal.order("id desc").find(ProductVideoInfo.class);
    }

    @Test
    public void flagsOneAndTwoListPicturesThreeAndFourVideosAndAnEmptyStoreShowsThePlaceholder() throws IOException {
        // Two pictures and one video: flag 2 must list exactly the two pictures, and flag 4 only
        // the mp4.
        media("a.jpg", 0, new byte[]{1});
        media("b.png", 1, new byte[]{1});
        File video = media("c.mp4", 2, new byte[]{1});
        PickerMediaActivity pictures = start(PickerMediaActivity.class, new Intent().putExtra("flag", 2));
        until(() -> adapter(pictures).getItemCount() == 2);
        // The placeholder stays hidden while the list has items.
        assertEquals(View.GONE, pictures.findViewById(R.id.iv_picker_media).getVisibility());
        PickerMediaActivity videos = start(PickerMediaActivity.class, new Intent().putExtra("flag", 4));
        until(() -> adapter(videos).getItemCount() == 1);
        assertEquals("c.mp4", adapter(videos).getItem(0).getName());

        // Asserting the delete makes a failed delete fail the test, instead of leaving a video
        // that would keep the placeholder hidden for flag 3.
        assertTrue(video.delete());
        PickerMediaActivity none = start(PickerMediaActivity.class, new Intent().putExtra("flag", 3));
        until(() -> none.findViewById(R.id.iv_picker_media).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTapSelectsATapAgainClearsAndASecondItemHitsTheLimit() throws IOException {
        media("a.jpg", 0, new byte[]{1});
        media("b.jpg", 1, new byte[]{1});
        PickerMediaActivity picker = start(PickerMediaActivity.class, new Intent().putExtra("flag", 1));
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        TextView sure = picker.findViewById(R.id.tv_picker_picture_sure);
        TextView count = picker.findViewById(R.id.tv_picker_picture_count);

        // One tap selects row 0: the button reads 已完成 and is enabled, the count shows 1, and the
        // row's tick drawable moves to level 2.
        clickRow(list, 0);
        assertEquals("已完成", sure.getText().toString());
        assertTrue(sure.isEnabled());
        assertEquals("1", count.getText().toString());
        ImageView tick = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item2);
        assertEquals(2, tick.getDrawable().getLevel());

        // Tapping the same row again deselects it: the button goes back to 请选择 and is disabled,
        // and the count is hidden.
        clickRow(list, 0);
        assertEquals("请选择", sure.getText().toString());
        assertFalse(sure.isEnabled());
        assertEquals(View.GONE, count.getVisibility());

        // Row 0 is selected again, so the tap on row 1 goes over the limit of one: the toast
        // appears and the selection still holds only a.jpg.
        clickRow(list, 0);
        clickRow(list, 1);
        assertEquals("最多1个视频！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter(picker).getSelectData().size());
        assertEquals("a.jpg", adapter(picker).getSelectData().get(0).getName());
    }

    @Test
    public void cropSendsThePictureToUCropAndSavesItsResultAsAWork() throws IOException {
        // A real 200x150 JPEG, because the picture goes to UCrop.
        media("a.jpg", 0, jpeg(200, 150));
        PickerMediaActivity picker = pickFirst(1);
        // The picker must start UCropActivity for a result with REQUEST_CROP, aspect x 4, max
        // width 100 and an output file inside app.imgPath.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        assertEquals(UCropActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(4f, request.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(100, request.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        Uri output = request.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(app.imgPath, new File(output.getPath()).getParent());

        // What UCropActivity does on "done": writes the crop and hands back its uri.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg(100, 75));
        }
        // The original request intent goes back with RESULT_OK and the output uri, which is what
        // the picker's result handling reads.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        next(picker, ProductActivity.class);
        // The saved work must point at the cropped file and record that file's byte length.
        assertEquals(output.getPath(), works().get(0).getPath());
        assertEquals(new File(output.getPath()).length(), works().get(0).getSize());
    }

    @Test
    public void compressWritesAJpegThatFitsTheChosenOptionAndSavesItAsAWork() throws IOException {
        // From 1440x960, option 1 halves each side (1440/2=720, 960/2=480) and option 2 divides by
        // three (1440/3=480, 960/3=320).
        media("big.jpg", 0, jpeg(1440, 960));
        assertEquals("720x480", compressed(R.id.rb_compress1));
        assertEquals("480x320", compressed(R.id.rb_compress2));
    }

    /** Compresses the first picture with `option` checked; the size of the work it saves. */
    private String compressed(int option) {
        // Each call opens a fresh picker with flag 2. The second call therefore reads its own work
        // as the newest one.
        ImageCompressActivity compress = next(pickFirst(2), ImageCompressActivity.class);
        compress.findViewById(option).performClick();
        click(compress.findViewById(R.id.qmui_dialog_edit_right_icon));
        // Compression finishes after the click, so the test waits for the next activity before
        // reading the toast.
        until(() -> shadowOf(compress).peekNextStartedActivity() != null);
        assertEquals("压缩成功！可在系统相册查看~", ShadowToast.getTextOfLatestToast());
        next(compress, ProductActivity.class);

        File written = new File(works().get(0).getPath());
        assertEquals(app.imgPath, written.getParent());
        // inJustDecodeBounds reads only the width and height from the header, without decoding
        // pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(written.getPath(), bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    @Test
    public void aPictureThatCannotBeReadIsNotCompressed() throws IOException {
        // Bytes that cannot be decoded as an image must give the failure toast.
        media("broken.jpg", 0, "not a picture".getBytes());
        ImageCompressActivity compress = next(pickFirst(2), ImageCompressActivity.class);
        click(compress.findViewById(R.id.qmui_dialog_edit_right_icon));
        until(() -> "压缩失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(works().isEmpty());
        // No screen opens after a failure, and the empty works list above shows nothing was saved.
        assertNull(shadowOf(compress).getNextStartedActivity());
    }
}
