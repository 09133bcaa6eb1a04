/*
 * Tests the settings screen, 我的作品, feedback, about and the two rule screens by clicking views and
 * checking the intents that result. opened consumes each started intent, so successive calls see
 * one screen each. next moves on to the started activity for checks inside it. Works are written
 * straight to LitePal with work() before ProductActivity opens, so the list has fixed rows.
 */
package com.drareren.xiumiedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.xiumiedit.activty.AboutActivity;
import com.drareren.xiumiedit.activty.FeedbackActivity;
import com.drareren.xiumiedit.activty.PreviewActivity;
import com.drareren.xiumiedit.activty.PrivacyActivity;
import com.drareren.xiumiedit.activty.ProductActivity;
import com.drareren.xiumiedit.activty.SettingActivity;
import com.drareren.xiumiedit.activty.SimplePlayer;
import com.drareren.xiumiedit.entity.ProductVideoInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

public class SettingsTest extends AppTest {

    /**
     * Reads the title set on the QMUI top bar of any screen that has R.id.topbar.
     */
    private static String title(Activity screen) {
        return ((QMUITopBarLayout) screen.findViewById(R.id.topbar)).getTopBar().getTitle().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started.
     */
    private static Intent opened(Activity from, int row) {
        click(from.findViewById(row));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main.findViewById(R.id.btnHead));
        SettingActivity settings = next(main, SettingActivity.class);
        assertEquals(ProductActivity.class.getName(), opened(settings, R.id.product).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), opened(settings, R.id.feedback).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), opened(settings, R.id.about).getComponent().getClassName());
        // Only the type extra is checked for the agreement row: 1 means agreement, while the
        // policy row below uses 0.
        assertEquals(1, opened(settings, R.id.userRule).getIntExtra("type", -1));
        Intent policy = opened(settings, R.id.policy);
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(0, policy.getIntExtra("type", -1));
    }

    /** 我的作品 with a saved picture, then a saved video. */
    private RecyclerView works() throws IOException {
        // The photo is saved before the clip, so the clip gets the higher id and is expected in
        // row 0.
        File photo = media("photo.jpg", 0, jpeg(40, 30));
        work(photo.getPath(), false, 0);
        work("/movies/clip.mp4", true, 125_000);
        RecyclerView list = start(ProductActivity.class, new Intent()).findViewById(R.id.list);
        // Waits until both rows have view holders, since text() reads row 1's views.
        until(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /**
     * Every work gets size 2048, so its row shows 2048/1024 = "2.0 KB". Duration is in
     * milliseconds: 125_000 ms = 125 s = "02:05".
     */
    private static void work(String path, boolean video, int duration) {
        ProductVideoInfo work = new ProductVideoInfo();
        work.setPath(path);
        work.setTitle(new File(path).getName());
        work.setDuration(duration);
        work.setSize(2048);
        work.setVideo(video);
        work.save();
    }

    /**
     * Throws NullPointerException if the row has no view holder yet.
     */
    private static String text(RecyclerView list, int position, int view) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void myWorksListsEverySavedWorkNewestFirst() throws IOException {
        RecyclerView list = works();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("clip.mp4", text(list, 0, R.id.title));
        assertEquals("02:05", text(list, 0, R.id.tv_duration));
        assertEquals("2.0 KB", text(list, 0, R.id.tvSize));
        assertEquals("photo.jpg", text(list, 1, R.id.title));
        View pictureDuration = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_duration);
        // The picture row must not show a duration; either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, pictureDuration.getVisibility());
    }

    @Test
    public void aVideoWorkPlaysWithItsTitle() throws IOException {
        RecyclerView list = works();
        clickRow(list, 0);
        SimplePlayer player = next((Activity) list.getContext(), SimplePlayer.class);
        assertEquals("clip.mp4", title(player));
        // The shadow VideoView only records the path it is given, so /movies/clip.mp4 does not
        // need to exist.
        assertEquals("/movies/clip.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void aPictureWorkOpensItsPreview() throws IOException {
        RecyclerView list = works();
        clickRow(list, 1);
        PreviewActivity preview = next((Activity) list.getContext(), PreviewActivity.class);
        ImageView picture = preview.findViewById(R.id.iv);
        // The saved picture is red; the placeholder is grey.
        until(() -> picture.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(2, 2)) > 240
                && Color.green(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(2, 2)) < 16);
    }

    @Test
    public void feedbackGoesToTheSendChooserAndEmptyTextShowsATip() {
        // With no text, sending only shows the tip and starts nothing.
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        click(feedback.findViewById(R.id.btnSend));
        assertTrue(tip().contains("请输入反馈内容"));
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.etContent)).setText(" 很好用 ");
        Intent chooser = opened(feedback, R.id.btnSend);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        // The name must come from R.string.app_name, and the version line must read exactly 版本
        // 1.0.
        AboutActivity about = start(AboutActivity.class, new Intent());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvName)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void rulesShowTheAgreementForOneAndThePolicyForZero() {
        MainActivity main = start(MainActivity.class, new Intent());
        // showRule is reached through the Kotlin companion: type 1 gives 用户协议 with
        // R.string.user_rule, and type 0 gives 隐私政策 with R.string.privacy_policy.
        PrivacyActivity.Companion.showRule(main, 1);
        PrivacyActivity agreement = next(main, PrivacyActivity.class);
        assertEquals("用户协议", title(agreement));
        assertEquals(app.getString(R.string.user_rule), ((TextView) agreement.findViewById(R.id.tvContent)).getText().toString());
        PrivacyActivity.Companion.showRule(main, 0);
        PrivacyActivity policy = next(main, PrivacyActivity.class);
        assertEquals("隐私政策", title(policy));
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.tvContent)).getText().toString());
    }
}
