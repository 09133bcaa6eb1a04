/*
 * Compresses the first selected video into a new MP4 at one of two quality levels and records the
 * result as a saved product. init reads the "selectData" extra, previews the clip and wires the
 * save button to compress. compress builds one listener whose callbacks drive a shared progress
 * dialog. On success they persist a ProductVideoInfo, open ProductActivity and close this screen.
 * compress relies on init having found a non-empty list.
 */
package com.drareren.xiumiedit.activty

import android.app.ProgressDialog
import com.bumptech.glide.Glide
import com.drareren.xiumiedit.App
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.ad.AdActivity
import com.drareren.xiumiedit.entity.MediaModel
import com.drareren.xiumiedit.entity.ProductVideoInfo
import com.drareren.xiumiedit.util.FileUtils
import com.drareren.xiumiedit.util.ImageUtils
import com.drareren.xiumiedit.util.KtUtil
import com.vincent.videocompressor.VideoCompress
import kotlinx.android.synthetic.main.activity_compress_videos.*
import org.jetbrains.anko.startActivity
import java.io.File

class CompressVideosActivity : AdActivity() {

    /**
     * Assigned only from the first list element; when the list is null or empty the activity
     * finishes without setting it.
     */
    private lateinit var currMediaModel: MediaModel

    override fun getContentViewId(): Int = R.layout.activity_compress_videos

    override fun init() {
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        // If neither radio button is checked, the click does nothing.
        topBar.addRightImageButton(R.mipmap.iv_save, R.id.qmui_dialog_edit_right_icon).setOnClickListener {
            if (rb_compress_videos1.isChecked) {
                compress(TYPE_MEDIUM_COMPRESS)
            } else if (rb_compress_videos2.isChecked) {
                compress(TYPE_LOW_COMPRESS)
            }
        }

        val list = intent.getParcelableArrayListExtra<MediaModel>("selectData")
        if (list != null && !list.isEmpty()) {
            currMediaModel = list[0]
            Glide.with(activity)
                .load(currMediaModel.path)
                .into(mainIv)

            loadDialogAd()
            showBannerAd(bannerView)
        } else {
            finish()
        }

    }

    /**
     * A new, non-cancellable dialog replaces this on each compress call, and the listener
     * callbacks act on whatever dialog the field holds at that moment.
     */
    var mProgressDialog: ProgressDialog? = null


    private fun compress(type: Int) {
        mProgressDialog = ProgressDialog(activity)
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.setCanceledOnTouchOutside(false)

        // This is a substring match on the whole path, so output made here (compress_...) is
        // refused, as is any file whose folder name contains the word.
        if (currMediaModel.path.contains("compress")) {
            showErrorTip(topBar, "不能进行二次压缩哦~")
        } else {

            // The millisecond timestamp gives each call its own name inside the app's video
            // directory.
            val name = "compress_${System.currentTimeMillis()}.mp4";
            val targetPath = App.getContext().videoPath + "/" + name

            val compressListener = object : VideoCompress.CompressListener {
                override fun onStart() {
                    mProgressDialog?.setMessage("准备压缩")
                    mProgressDialog?.show()
                }

                override fun onSuccess() {
                    ImageUtils.refreshSystemAlbum(this@CompressVideosActivity, targetPath)
                    val item = ProductVideoInfo().apply {
                        path = targetPath
                        dateStr = KtUtil.getCurrDateStr()
                        // Duration and size are read from the finished file at targetPath, so this
                        // must only run after the compressor reports success.
                        duration = KtUtil.getDuration(targetPath)
                        title = name
                        size = FileUtils.getFileSize(File(targetPath))
                        isVideo = true
                    }
                    item.save()
                    mProgressDialog?.dismiss()
                    startActivity<ProductActivity>()
                    finish()
                }

                override fun onFail() {
                    mProgressDialog?.dismiss()
                    showErrorTip(topBar, "压缩失败")
                }

                override fun onProgress(percent: Float) {
                    // The value is truncated, not rounded: 42.7 shows as 42%.
                    mProgressDialog?.setMessage("正在压缩${percent.toInt()}%")
                }
            }

            // Any type other than TYPE_MEDIUM_COMPRESS, including TYPE_LOW_COMPRESS, takes the
            // low-quality call.
            when (type) {
                TYPE_MEDIUM_COMPRESS -> VideoCompress.compressVideoMedium(currMediaModel.path, targetPath, compressListener)
                else -> VideoCompress.compressVideoLow(currMediaModel.path, targetPath, compressListener)
            }
        }

    }

    companion object {

        const val TYPE_MEDIUM_COMPRESS = 1
        const val TYPE_LOW_COMPRESS = 2
    }
}
