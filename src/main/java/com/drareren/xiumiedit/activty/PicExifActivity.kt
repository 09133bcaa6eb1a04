/*
 * Shows a picture passed in the "model" extra together with a list of its details. init sets up
 * the top bar, loads the image with a placeholder and asks ThisUtils.getPictureInfo for the
 * details. It hands that result's info list to a PictureInfoAdapter on a vertical RecyclerView,
 * then loads the ads.
 */
package com.drareren.xiumiedit.activty

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.ad.AdActivity
import com.drareren.xiumiedit.adapter.PictureInfoAdapter
import com.drareren.xiumiedit.entity.MediaModel
import com.drareren.xiumiedit.util.ThisUtils

class PicExifActivity : AdActivity() {

    private var adapter: PictureInfoAdapter? = null

    private lateinit var mediaModel: MediaModel

    override fun getContentViewId(): Int = R.layout.activity_pic_exif

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton()
                .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("Exif查看")

        // The !! makes the activity throw if it is started without a "model" extra.
        mediaModel = intent.getParcelableExtra<MediaModel>("model")!!
        findViewById<TextView>(R.id.tvName).text = mediaModel.name

        Glide.with(this).load(mediaModel.path).placeholder(R.mipmap.img_default).into(findViewById<ImageView>(R.id.iv))

        val info = ThisUtils.getPictureInfo(mediaModel)

        adapter = PictureInfoAdapter(info.info)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter


        loadDialogAd()
        showBannerAd(findViewById(R.id.bannerView))
    }
}
