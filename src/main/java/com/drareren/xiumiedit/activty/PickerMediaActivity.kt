/*
 * Lets the user pick one picture or video from the device in a three-column grid, then hands it to
 * the next step chosen by the "flag" extra. init sets up an empty adapter and asks for storage
 * permission. Once permission is granted, a worker thread loads pictures or videos through
 * ThisUtils, and the callback puts the list into the adapter on the UI thread. The adapter reports
 * the selection count back through updateSelectData, which enables the confirm button. selectSure
 * then starts cropping, image compression, size cutting or video compression; a finished crop
 * comes back through onActivityResult and is saved as a product.
 */
package com.drareren.xiumiedit.activty

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.drareren.xiumiedit.App
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.ad.AdActivity
import com.drareren.xiumiedit.adapter.PickerMediaAdapter
import com.drareren.xiumiedit.entity.MediaModel
import com.drareren.xiumiedit.entity.ProductVideoInfo
import com.drareren.xiumiedit.util.FileUtils
import com.drareren.xiumiedit.util.KtUtil
import com.drareren.xiumiedit.util.ThisUtils
import com.yalantis.ucrop.UCrop

import java.io.File

import kotlinx.android.synthetic.main.activity_picker_media.*
import org.jetbrains.anko.startActivity

class PickerMediaActivity : AdActivity(),PickerMediaAdapter.Listener{
    private lateinit var adapter: PickerMediaAdapter
    private var mFlag: Int = 0//1.裁剪图片 2.压缩图片 3.视频大小切割 其他.压缩视频


    override fun getContentViewId(): Int {
        return R.layout.activity_picker_media
    }
    override fun init() {
        topBar.setTitle("相册")
        topBar.addLeftBackImageButton().setOnClickListener {
            this@PickerMediaActivity.finish()
        }

        // If the caller leaves out "flag", the default 0 is kept and the screen closes right away,
        // so every caller must pass a nonzero value.
        mFlag = intent.getIntExtra("flag", mFlag)
        if (mFlag == 0) {
            finish()
            return
        }

        recycler_picker_media.layoutManager = GridLayoutManager(this,3)
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The adapter must exist before the permission request, because the load callbacks and
        // selectSure both use the lateinit field.
        pickerMedia(null)


        tv_picker_picture_sure.setOnClickListener {
            selectSure()
        }

        // Media is loaded only from the granted branch of the permission callback, so after a
        // refusal the grid stays empty.
        getPermissions()

        //加载弹窗广告
        loadDialogAd()
        showBannerAd(this.bannerView)

    }

    /**
     * The button that calls this is enabled only while the selection count is above 0, so index 0
     * is expected to exist; with selectMax 1 it is the only item.
     */
    private fun selectSure() {
        when (mFlag) {
            1 -> {
                val sourceUri = Uri.fromFile(File(adapter.selectData[0].path))
                // The output file is named by the current epoch milliseconds, so each crop writes
                // a new file in the app's image folder.
                val destinationUri = Uri.fromFile(File(App.getContext().imgPath + "/" + System.currentTimeMillis() + ".png"))
                // The crop is locked to 4:3 and the output is at most 100 by 100 pixels; the
                // result comes back to onActivityResult with UCrop.REQUEST_CROP.
                UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(4f, 3f)
                    .withMaxResultSize(100, 100)
                    .start(this@PickerMediaActivity)
            }
            2 -> {
                startActivity<ImageCompressActivity>("selectData" to adapter.selectData)
                this.finish()
            }
            3 -> {
                startActivity<CutSizeActivity>("path" to adapter.selectData[0].path)
                this.finish()
            }
            else -> {
                startActivity<CompressVideosActivity>("selectData" to adapter.selectData)
                this.finish()
            }
        }
    }

    /**
     * Only a successful crop is handled; a cancelled crop or any other request code leaves this
     * screen open unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                if (data != null) {
                    val resultUri = UCrop.getOutput(data)
                    // Both !! operators throw if UCrop returns no output Uri or the Uri has no
                    // path.
                    val path : String = resultUri!!.path!!

                    // Saving the record makes the cropped image appear in ProductActivity's list,
                    // which is opened next.
                    val productVideoInfo = ProductVideoInfo()
                    productVideoInfo.path = path
                    productVideoInfo.dateStr = KtUtil.getCurrDateStr()
                    productVideoInfo.duration = KtUtil.getDuration(path)
                    productVideoInfo.title = File(path).name
                    productVideoInfo.size = FileUtils.getFileSize(File(path))
                    productVideoInfo.save()

                    startActivity<ProductActivity>()
                    this.finish()

                }
            }
        }
    }


    /**
     * Called with null from init, so there is no preselection; the media list starts empty and is
     * replaced later through setNewInstance.
     */
    private fun pickerMedia(selectData: ArrayList<MediaModel>?) {
        adapter = PickerMediaAdapter(mutableListOf(), selectData)
        adapter.selectMax = 1
        adapter.setListener(this@PickerMediaActivity)
        recycler_picker_media.adapter = adapter
    }

    private fun getPermissions() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            havePermissions()
                        } else {
                            Toast.makeText(
                                    activity,
                                    "访问本地文件权限获取，请开启权限再试",
                                    Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        super.onDenied(permissions, never)
                        Toast.makeText(
                                activity,
                                "访问本地文件权限获取，请开启权限再试",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                })
    }

    private fun havePermissions() {
        //获取视频及图片信息
        showLoading("")
        // The loading dialog stays up until one of the media callbacks hides it on the UI thread.
        Thread(HavePermissionsRunnable()).start()

    }

    /**
     * Declared inner so that run can read mFlag and pass the activity. The two callback classes do
     * the same thing and differ only in which loader receives them.
     */
    inner class HavePermissionsRunnable : Runnable {
        inner class PicturesLoadedCallback : ThisUtils.LoadMediaCallback {
            override fun callback(media: ArrayList<MediaModel>) {
                // The adapter and views must be changed on the UI thread, whichever thread the
                // loader calls back on.
                runOnUiThread {
                    hideLoading()
                    adapter.setNewInstance(media)
                    isEmpty()
                }
            }
        }

        inner class VideosLoadedCallback : ThisUtils.LoadMediaCallback {
            override fun callback(media: ArrayList<MediaModel>) {
                runOnUiThread {
                    hideLoading()
                    adapter.setNewInstance(media)
                    isEmpty()
                }
            }
        }

        override fun run() {
            // Flags 1 and 2 list pictures; 3 and every other nonzero flag list videos.
            if(mFlag == 1 || mFlag == 2){
                ThisUtils.loadPictures(
                    this@PickerMediaActivity,
                    PicturesLoadedCallback()
                )
            }else{
                ThisUtils.loadVideo(
                    this@PickerMediaActivity,
                    VideosLoadedCallback()
                )
            }

        }
    }

    /**
     * Shows the placeholder image only when the loaded list has no items.
     */
    internal fun isEmpty() {
        iv_picker_media.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    /**
     * The adapter passes the current selection count. For 1, the badge shows "1" and the button is
     * enabled with "已完成"; for 0, the badge is hidden and the button is disabled.
     */
    override fun updateSelectData(size: Int) {
        if (size > 0){
            tv_picker_picture_count.visibility = View.VISIBLE
            tv_picker_picture_count.text = size.toString()
            tv_picker_picture_sure.isEnabled = true
            tv_picker_picture_sure.text = "已完成"
        }else{
            tv_picker_picture_count.visibility = View.GONE
            tv_picker_picture_sure.isEnabled = false
            tv_picker_picture_sure.text = "请选择"
        }
    }

    /**
     * The tip's wording depends on whether mFlag is in 1..3, and its number is selectMax, which is
     * 1 here.
     */
    override fun isMaxSize() {
        val tips = if(mFlag in 1..3){
            "最多${adapter.selectMax}个视频！"
        }else{
            "最多${adapter.selectMax}个音频！"
        }
        Toast.makeText(this@PickerMediaActivity,tips,Toast.LENGTH_LONG).show()
    }


}
