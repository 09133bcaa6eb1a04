/*
 * Runs the home screen: a three-column grid of local pictures paged from a fully loaded list, four
 * menu entries that open the media picker after an ad, and a settings button. At start it requests
 * storage access, and once that is granted havePermissions loads every picture into imgList on a
 * worker thread and shows the first 30 through dataList. Each footer click appends the next slice
 * of imgList to dataList. Menu taps store the tapped view in clickView and start the inherited
 * video-ad flow, and adCloseCallBack later reads clickView to pick the picker flag.
 */
package com.drareren.xiumiedit

import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.drareren.xiumiedit.activty.PicExifActivity
import com.drareren.xiumiedit.activty.PickerMediaActivity
import com.drareren.xiumiedit.activty.SettingActivity
import com.drareren.xiumiedit.ad.AdActivity
import com.drareren.xiumiedit.ad.AdConfig
import com.drareren.xiumiedit.ad.AdManager
import com.drareren.xiumiedit.adapter.HomeAdapter
import com.drareren.xiumiedit.decoration.GridSpaceItemDecoration
import com.drareren.xiumiedit.entity.MediaModel
import com.drareren.xiumiedit.util.ThisUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : AdActivity() {

    private lateinit var adapter: HomeAdapter

    /**
     * Set by each menu tap and read in adCloseCallBack to choose the picker flag; while it is
     * null, closing an ad opens nothing.
     */
    private var clickView: View? = null
    /**
     * Every picture returned by ThisUtils.loadPictures; only sliced afterwards, never trimmed.
     */
    val imgList = mutableListOf<MediaModel>()
    /**
     * The rows actually displayed; the adapter receives this same list, so later code only appends
     * to it and calls notifyDataSetChanged.
     */
    val dataList = mutableListOf<MediaModel>()

    /**
     * Read only for the first fill in havePermissions (currPage * 30); footer clicks increment it
     * but page by dataList.size instead.
     */
    var currPage = 1

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        btnHead.setOnClickListener {
            startActivity<SettingActivity>()
        }

        adapter = HomeAdapter()
        list.layoutManager = GridLayoutManager(this, 3)
        // Spacing of 12 dp in both directions across the same three columns as the layout manager.
        list.addItemDecoration(GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(activity, 12), QMUIDisplayHelper.dp2px(activity, 12)))
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_home_footer, null)
        // Footer click loads the next page of images
        footerView.setOnClickListener {
            showLoading("")
            // Posted so the loading indicator appears before the permission request runs; every
            // click checks permission again before paging.
            footerView.post(object : Runnable{
                override fun run() {

                    XXPermissions.with(this@MainActivity).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback{
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            if (all){
                                // Nothing loaded yet, e.g. access granted after launch: run the
                                // initial load instead of paging; currPage is not incremented on
                                // this path.
                                if(imgList.isEmpty()){
                                    hideLoading()
                                    havePermissions()
                                }else {
                                    // Footer pages are 12 wide and start after the rows already
                                    // shown. With 50 images, the first fill shows 0 to 29, then
                                    // 30 to 41, then 42 to 49; on the next click only the toast
                                    // shows.
                                    currPage++
                                    if(dataList.size + 12 < imgList.size){
                                        dataList.addAll(imgList.subList(dataList.size, dataList.size + 12))
                                        adapter.notifyDataSetChanged()
                                    }else{
                                        if(dataList.size < imgList.size){
                                            dataList.addAll(imgList.subList(dataList.size, imgList.size))
                                            adapter.notifyDataSetChanged()
                                        }else {
                                            Toast.makeText(activity, "已全部加载，没有更多了", Toast.LENGTH_LONG).show()
                                        }
                                    }
                                }
                            }else{
                                Toast.makeText(activity, "访问本地文件权限获取，请开启权限再试", Toast.LENGTH_LONG).show()
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            super.onDenied(permissions, never)
                            Toast.makeText(activity, "访问本地文件权限获取，请开启权限再试", Toast.LENGTH_LONG).show()
                        }
                    })

                }
            })

            // Hides the indicator after 1500 ms no matter how the request ends, in addition to the
            // hideLoading call on the initial-load path.
            footerView.postDelayed(object : Runnable{
                override fun run() {
                    hideLoading()
                }
            }, 1500)
        }
        adapter.addFooterView(footerView)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<PicExifActivity>("model" to this@MainActivity.adapter.getItem(position))
        }
        // Empty at this point; rows appear once havePermissions appends to dataList.
        adapter.setNewInstance(dataList)

        menu1.setOnClickListener {
            clickView = it
            showVideoAdDelay()
        }

        menu2.setOnClickListener {
            clickView = it
            showVideoAdDelay()
        }

        menu3.setOnClickListener {
            clickView = it
            showVideoAdDelay()
        }

        menu4.setOnClickListener {
            clickView = it
            showVideoAdDelay()
        }
        // Ads start before the permission request; with ads disabled showDialogAd returns at once.
        showDialogAd()
        getPermissions()
    }

    /**
     * Routes by the last tapped menu after an ad closes: menu1 opens the picker with flag 1, and
     * so on through menu4 with flag 4.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posted, so the picker starts after this callback has returned.
        menu1.post(object : Runnable{
            override fun run() {
                if(clickView == menu1){
                    startActivity<PickerMediaActivity>("flag" to 1)
                }else if(clickView == menu2){
                    startActivity<PickerMediaActivity>("flag" to 2)
                }else if(clickView == menu3){
                    startActivity<PickerMediaActivity>("flag" to 3)
                }else if(clickView == menu4){
                    startActivity<PickerMediaActivity>("flag" to 4)
                }
            }
        })
    }

    private fun showDialogAd() {
        // When AdConfig.adDisable is true, no full video, banner or dialog ad is loaded.
        if(AdConfig.adDisable){
            return
        }
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        AdManager.getInstance().setActivity(this).showBannerBottom(bannerView)
        loadDialogAd()
    }

    /**
     * Loads on a worker thread, then on the UI thread appends the first currPage * 30 pictures, or
     * all of them if there are fewer; with currPage 1 and 50 images, that is indices 0 to 29.
     */
    fun havePermissions(){
        showLoading("")
        Thread(object : Runnable{
            override fun run() {
                ThisUtils.loadPictures(this@MainActivity, object : ThisUtils.LoadMediaCallback{
                    override fun callback(list: ArrayList<MediaModel>) {
                        imgList.addAll(list)
                        runOnUiThread(object : Runnable{
                            override fun run() {
                                hideLoading()
                                dataList.addAll(imgList.subList(0, minOf(currPage * 30, imgList.size)))
                                adapter.notifyDataSetChanged()
                            }
                        })
                    }
                })
            }
        }).start()
    }

    private fun getPermissions() {
        // Requests all-files access at launch; only a full grant starts loading, and a partial
        // grant or denial shows the same toast.
        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback{
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                if (all){
                    havePermissions()
                }else{
                    Toast.makeText(activity, "访问本地文件权限获取，请开启权限再试", Toast.LENGTH_LONG).show()
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                super.onDenied(permissions, never)
                Toast.makeText(activity, "访问本地文件权限获取，请开启权限再试", Toast.LENGTH_LONG).show()
            }
        })
    }
}
