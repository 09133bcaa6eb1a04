/*
 * Plays the video at the "path" extra as soon as the screen opens, with the standard media
 * controls. playVideo is how other screens start it with a title and a path.
 */
package com.drareren.xiumiedit.activty

import android.app.Activity
import android.widget.MediaController
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.base.BaseActivity
import kotlinx.android.synthetic.main.activity_simple_player.*
import org.jetbrains.anko.startActivity

/**
 * Plays one video file, with its title in the top bar.
 */
class SimplePlayer : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_simple_player

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle(intent.getStringExtra("title"))
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra("path"))
        // Called straight after setting the path, so VideoView begins playing once the file is
        // prepared.
        videoView.start()
    }

    companion object {
        fun playVideo(activity: Activity, title: String?, path: String?) {
            activity.startActivity<SimplePlayer>("title" to title, "path" to path)
        }
    }
}
