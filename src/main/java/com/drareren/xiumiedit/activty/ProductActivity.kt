/*
 * Lists the saved ProductVideoInfo records in a single column with 12dp gaps, highest id first.
 * Tapping an item plays it in SimplePlayer when isVideo is true, and otherwise previews the path
 * through PreviewActivity. The query runs only once, in init, so records saved while this screen
 * is open show up only after it is reopened.
 */
package com.drareren.xiumiedit.activty

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.adapter.ProductInfoAdapter
import com.drareren.xiumiedit.base.BaseActivity
import com.drareren.xiumiedit.decoration.GridSpaceItemDecoration
import com.drareren.xiumiedit.entity.ProductVideoInfo

import kotlinx.android.synthetic.main.activity_product.*
import org.litepal.LitePal

class ProductActivity : BaseActivity(){
    private lateinit var adapter: ProductInfoAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_product
    }

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        topbar.setTitle("我的作品")

        adapter = ProductInfoAdapter()
        // getItem(position) reads from the same adapter whose data was set from the LitePal query
        // below.
        adapter.setOnItemClickListener({ _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val productVideoInfo = adapter.getItem(position)
            if (productVideoInfo.isVideo) {
                SimplePlayer.playVideo(activity, productVideoInfo.title, productVideoInfo.path)
            } else {
                PreviewActivity.previewGif(activity, productVideoInfo.path)
            }
        })
        // A span count of 1 makes the grid a vertical list; the decoration is given the same span
        // count of 1.
        list.layoutManager = GridLayoutManager(activity, 1)
        list.addItemDecoration(GridSpaceItemDecoration(1,
                QMUIDisplayHelper.dp2px(activity, 12),
                QMUIDisplayHelper.dp2px(activity, 12)))
        list.adapter = adapter

        adapter.setNewInstance(LitePal.order("id desc").find(ProductVideoInfo::class.java))

    }


}
