/*
 * Shows the picture at the intent's path, with a default image in its place until it loads.
 * previewGif is how other screens open it.
 */
package com.drareren.xiumiedit.activty

import android.app.Activity
import com.bumptech.glide.Glide
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.base.BaseActivity
import kotlinx.android.synthetic.main.activity_preview.*
import org.jetbrains.anko.startActivity

/**
 * Shows one picture; Glide plays a GIF.
 */
class PreviewActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_preview

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("预览")
        Glide.with(this).load(intent.getStringExtra("path")).placeholder(R.mipmap.img_default).into(iv)
    }

    companion object {
        /**
         * The path goes in as the "path" extra that init reads; it may be null.
         */
        fun previewGif(activity: Activity, path: String?) {
            activity.startActivity<PreviewActivity>("path" to path)
        }
    }
}
