/*
 * Compresses the first selected image to a JPEG in the app's image directory and records it as a
 * product. The mutable info array holds the settings: the radio group overwrites its entries, and
 * compression reads indexes 2 to 4 as maximum width, maximum height and quality. The save button
 * therefore uses the last checked option. Work runs on a new background thread and returns to the
 * UI thread to save a ProductVideoInfo and open ProductActivity, or to show a failure toast.
 */
package com.drareren.xiumiedit.activty

import android.graphics.Bitmap
import android.widget.Toast
import com.bumptech.glide.Glide
import com.nanchen.compresshelper.CompressHelper
import com.drareren.xiumiedit.App
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.ad.AdActivity
import com.drareren.xiumiedit.entity.MediaModel
import com.drareren.xiumiedit.entity.ProductVideoInfo
import com.drareren.xiumiedit.util.FileUtils
import com.drareren.xiumiedit.util.KtUtil
import kotlinx.android.synthetic.main.activity_compress_image.*
import org.jetbrains.anko.startActivity
import java.io.File

class ImageCompressActivity : AdActivity() {
    override fun getContentViewId(): Int = R.layout.activity_compress_image
    private lateinit var currMediaModel: MediaModel


    /**
     * Starts with the same values that rb_compress1 sets, so saving before touching the radio
     * group compresses to 720x960 at quality 80.
     */
    val info = arrayOf(1, 1, 720, 960, 80)


    override fun init() {
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        topBar.addRightImageButton(R.mipmap.iv_save, R.id.qmui_dialog_edit_right_icon).setOnClickListener {
            compression()
        }
        val list = intent.getParcelableArrayListExtra<MediaModel>("selectData")
        if (list != null && !list.isEmpty()) {
            currMediaModel = list[0]
            Glide.with(activity)
                .load(currMediaModel.path)
                .into(mainIv)

            loadDialogAd()
            showBannerAd(bannerView)

            // Only the two listed ids change the array; any other id leaves the previous settings
            // in place.
            rg_compress_videos1.setOnCheckedChangeListener { _, id ->
                when (id) {
                    R.id.rb_compress1 -> {
                        info[0] = 1
                        info[2] = 720
                        info[3] = 960
                        info[4] = 80
                    }

                    R.id.rb_compress2 -> {
                        // Option 2 compresses harder, to 480x640 at quality 60.
                        info[0] = 2
                        info[2] = 480
                        info[3] = 640
                        info[4] = 60
                    }


                }
            }
        } else {
            finish()
        }
    }

    private fun compression() {
        showLoading("正在压缩...")
        Thread(Runnable {
            // Reads info when the thread runs, so it uses whichever option was checked at the
            // moment save was pressed.
            val file = CompressHelper.Builder(this)
                .setMaxWidth(info[2])  // 默认最大宽度为720
                .setMaxHeight(info[3]) // 默认最大高度为960
                .setQuality(info[4])    // 默认压缩质量为80
                .setFileName(System.currentTimeMillis().toString()) // 设置你需要修改的文件名
                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                .setDestinationDirectoryPath(App.getContext().imgPath)
                .build()
                .compressToFile(File(currMediaModel.path))

            // Toasts, starting an activity and finish belong on the main thread, so the result is
            // handed back here. hideLoading comes first so the indicator closes on both outcomes.
            runOnUiThread {
                hideLoading()
                if (file != null) {
                    val item = ProductVideoInfo().apply {
                        path = file.path
                        dateStr = KtUtil.getCurrDateStr()
                        duration = KtUtil.getDuration(file.path)
                        title = file.name
                        size = FileUtils.getFileSize(file)
                    }
                    item.save()
                    startActivity<ProductActivity>()
                    Toast.makeText(this, "压缩成功！可在系统相册查看~", Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    Toast.makeText(this, "压缩失败！", Toast.LENGTH_LONG).show()
                }
            }

        }).start()

    }
}
