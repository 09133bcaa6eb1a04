/*
 * Tests the video compress and cut tools: a video is picked, the tool's right icon is pressed, and
 * the newest saved work is checked. The checks cover its title pattern, its path under
 * app.videoPath, its size and that its path went to the media scanner. The last test covers inputs
 * that must save nothing.
 */
package com.drareren.xiumiedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.widget.EditText;

import com.drareren.xiumiedit.activty.CompressVideosActivity;
import com.drareren.xiumiedit.activty.CutSizeActivity;
import com.drareren.xiumiedit.activty.ProductActivity;
import com.drareren.xiumiedit.entity.MediaModel;
import com.drareren.xiumiedit.entity.ProductVideoInfo;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoToolsTest extends AppTest {

    private static List<ProductVideoInfo> works() {
        return LitePal.order("id desc").find(ProductVideoInfo.class);
    }

    /** The work that `tool` saved, once 我的作品 opens. */
    private static ProductVideoInfo savedWork(android.app.Activity tool) {
        click(tool.findViewById(R.id.qmui_dialog_edit_right_icon));
        until(() -> shadowOf(tool).peekNextStartedActivity() != null);
        next(tool, ProductActivity.class);
        ProductVideoInfo work = works().get(0);
        assertTrue(work.isVideo());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(work.getPath()));
        return work;
    }

    @Test
    public void compressWritesTheVideoToTheVideoFolderAndSavesItAsAWork() throws IOException {
        // The saved work must record the same 300,000 bytes as the input.
        media("clip.mp4", 0, new byte[300_000]);
        ProductVideoInfo work = savedWork(next(pickFirst(4), CompressVideosActivity.class));
        assertTrue(work.getTitle().matches("compress_\\d+\\.mp4"));
        assertEquals(app.videoPath + "/" + work.getTitle(), work.getPath());
        assertEquals(300_000, work.getSize());
    }

    @Test
    public void cutWritesTheStartOfTheVideoUpToTheSizeEntered() throws IOException {
        // The one-byte file only gives the path a real file. Its tracks come from
        // ShadowMediaExtractor, keyed by that path: 1,200,000 bytes of video and 100,000 of audio.
        File movie = media("movie.mp4", 0, new byte[]{1});
        DataSource source = DataSource.toDataSource(movie.getPath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[1_200_000]);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[100_000]);
        CutSizeActivity cut = next(pickFirst(3), CutSizeActivity.class);
        ((EditText) cut.findViewById(R.id.etSize)).setText("1.1");
        ProductVideoInfo work = savedWork(cut);
        assertTrue(work.getTitle().matches("cut_\\d+\\.mp4"));
        assertEquals(app.videoPath + "/" + work.getTitle(), work.getPath());
        // The extractor's first sample is 1 MB; the next would pass 1.1 MB.
        assertEquals(1024 * 1024, new File(work.getPath()).length());
    }

    @Test
    public void aSecondCompressAnUnreadableVideoAndAnEmptyOrZeroSizeWriteNothing() {
        // A source under app.videoPath named compress_ is refused at once as a second compression,
        // without waiting.
        CompressVideosActivity again = start(CompressVideosActivity.class, selected(app.videoPath + "/compress_1.mp4"));
        click(again.findViewById(R.id.qmui_dialog_edit_right_icon));
        assertTrue(tip().contains("不能进行二次压缩哦~"));

        // A missing file fails only after the work runs, so the tip is awaited.
        CompressVideosActivity missing = start(CompressVideosActivity.class, selected("/gone/clip.mp4"));
        click(missing.findViewById(R.id.qmui_dialog_edit_right_icon));
        until(() -> tip().contains("压缩失败"));

        // Both an empty size and "0" are refused with the same tip.
        CutSizeActivity cut = start(CutSizeActivity.class, new Intent().putExtra("path", "/gone/movie.mp4"));
        click(cut.findViewById(R.id.qmui_dialog_edit_right_icon));
        assertTrue(tip().contains("请输入切割大小"));
        ((EditText) cut.findViewById(R.id.etSize)).setText("0");
        click(cut.findViewById(R.id.qmui_dialog_edit_right_icon));
        assertTrue(tip().contains("请输入切割大小"));

        assertTrue(works().isEmpty());
        // File.list() returns null if app.videoPath is not a directory, so this line also requires
        // the folder to exist.
        assertEquals(0, new File(app.videoPath).list().length);
    }

    /**
     * Builds the "selectData" extra: a one-item ArrayList of MediaModel that carries only the
     * path.
     */
    private static Intent selected(String path) {
        MediaModel model = new MediaModel();
        model.setPath(path);
        return new Intent().putParcelableArrayListExtra("selectData", new ArrayList<>(Collections.singletonList(model)));
    }
}
