/*
 * Shows the app name and the installed version name, under a top bar whose back button closes the
 * screen.
 */
package com.drareren.xiumiedit.activty

import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*

/**
 * The app's name and its version name, read from the package.
 */
class AboutActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_about

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("关于我们")
        tvName.setText(R.string.app_name)
        // Flags 0 asks for only the basic package info, which already holds versionName.
        tvVersion.text = "版本 " + packageManager.getPackageInfo(packageName, 0).versionName
    }
}
