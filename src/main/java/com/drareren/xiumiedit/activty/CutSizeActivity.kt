/*
 * Cuts a video down to a size. init takes the path from the intent. cut() turns the typed
 * megabytes into a byte limit and runs cutTo on a worker thread. The UI thread then records the
 * result as a saved work and opens ProductActivity. cutTo reads the file twice through readTracks:
 * the first pass only records each sample's time, size and track to decide how many samples of
 * each track fit, and the second pass copies that many samples of each track into a MediaMuxer.
 * Both passes share one 1 MB buffer.
 */
package com.drareren.xiumiedit.activty

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import com.bumptech.glide.Glide
import com.drareren.xiumiedit.App
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.ad.AdActivity
import com.drareren.xiumiedit.entity.ProductVideoInfo
import com.drareren.xiumiedit.util.FileUtils
import com.drareren.xiumiedit.util.ImageUtils
import com.drareren.xiumiedit.util.KtUtil
import kotlinx.android.synthetic.main.activity_cut_size.*
import org.jetbrains.anko.startActivity
import java.io.File
import java.nio.ByteBuffer

/**
 * Writes the start of the picked video, every track, up to the size the user enters, without
 * re-encoding.
 */
class CutSizeActivity : AdActivity() {

    /**
     * Set only when the intent carries a path; without one the screen finishes before anything
     * reads it.
     */
    private lateinit var path: String

    override fun getContentViewId(): Int = R.layout.activity_cut_size

    override fun init() {
        topBar.setTitle("视频大小切割")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        topBar.addRightImageButton(R.mipmap.iv_save, R.id.qmui_dialog_edit_right_icon).setOnClickListener {
            cut()
        }
        val picked = intent.getStringExtra("path")
        if (picked == null) {
            finish()
            return
        }
        path = picked
        Glide.with(activity).load(path).into(mainIv)

        loadDialogAd()
        showBannerAd(bannerView)
    }

    private fun cut() {
        // Converts megabytes to bytes. Empty or non-numeric text counts as 0 and is refused below.
        // For example, 1.5 becomes 1.5 × 1024 × 1024 = 1572864 bytes.
        val maxBytes = ((etSize.text.toString().toDoubleOrNull() ?: 0.0) * 1024 * 1024).toLong()
        if (maxBytes <= 0) {
            showErrorTip(topBar, "请输入切割大小")
            return
        }
        showLoading("正在切割...")
        val name = "cut_${System.currentTimeMillis()}.mp4"
        val targetPath = App.getContext().videoPath + "/" + name
        Thread {
            val cut = try {
                cutTo(targetPath, maxBytes)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                File(targetPath).delete()
                false
            }
            runOnUiThread {
                hideLoading()
                if (cut) {
                    ImageUtils.refreshSystemAlbum(this, targetPath)
                    ProductVideoInfo().apply {
                        this.path = targetPath
                        dateStr = KtUtil.getCurrDateStr()
                        duration = KtUtil.getDuration(targetPath)
                        title = name
                        size = FileUtils.getFileSize(File(targetPath))
                        isVideo = true
                    }.save()
                    startActivity<ProductActivity>()
                    finish()
                } else {
                    showErrorTip(topBar, "切割失败")
                }
            }
        }.start()
    }

    /**
     * Takes the samples of all tracks in time order while they fit in maxBytes, then writes each
     * track's share. Tracks are read one at a time.
     */
    private fun cutTo(targetPath: String, maxBytes: Long) {
        val samples = mutableListOf<Triple<Long, Int, Int>>() // time, size, track
        val buffer = ByteBuffer.allocate(1024 * 1024)
        val trackCount = readTracks(buffer) { track, extractor, size ->
            samples.add(Triple(extractor.sampleTime, size, track))
            true
        }
        val counts = IntArray(trackCount)
        var total = 0L
        // The first sample that would go past maxBytes ends the count, even if a later, smaller
        // sample would still fit. With a 1 MB limit, suppose there are video samples of 600 KB at
        // 0 s and 1 s and an audio sample of 10 KB at 0 s. The total goes to 600 KB, then 610 KB,
        // then stops, so counts is [1, 1].
        for ((_, size, track) in samples.sortedBy { it.first }) {
            if (total + size > maxBytes) break
            total += size
            counts[track]++
        }

        val muxer = MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val formats = MediaExtractor().run {
            setDataSource(path)
            // For each source track, this holds the index the muxer gave it; writeSampleData takes
            // that index, not the source one.
            val added = IntArray(trackCount) { muxer.addTrack(getTrackFormat(it)) }
            release()
            added
        }
        muxer.start()
        val info = MediaCodec.BufferInfo()
        val written = IntArray(trackCount)
        readTracks(buffer) { track, extractor, size ->
            if (written[track] >= counts[track]) return@readTracks false
            info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
            muxer.writeSampleData(formats[track], buffer, info)
            written[track]++
            true
        }
        muxer.stop()
        muxer.release()
    }

    /** Reads each track's samples in turn until onSample says stop; returns the track count. */
    private fun readTracks(buffer: ByteBuffer, onSample: (track: Int, extractor: MediaExtractor, size: Int) -> Boolean): Int {
        val extractor = MediaExtractor()
        extractor.setDataSource(path)
        val trackCount = extractor.trackCount
        for (track in 0 until trackCount) {
            extractor.selectTrack(track)
            while (true) {
                buffer.clear()
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0 || !onSample(track, extractor, size)) break
                if (!extractor.advance()) break
            }
            extractor.unselectTrack(track)
        }
        extractor.release()
        return trackCount
    }
}
