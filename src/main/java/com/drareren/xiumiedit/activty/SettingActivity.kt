/*
 * A settings hub whose rows each open another screen. The user rule and the policy share
 * PrivacyActivity.showRule and differ only by the argument, 1 for the rule and 0 for the policy.
 * The back button finishes this activity.
 */
package com.drareren.xiumiedit.activty

import android.view.View

import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.base.BaseActivity

import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity(){
    override fun getContentViewId(): Int {
        return R.layout.activity_setting
    }

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        topbar.setTitle("我的")
        product.setOnClickListener {
            startActivity<ProductActivity>()
        }
        feedback.setOnClickListener {
            startActivity<FeedbackActivity>()
        }
        about.setOnClickListener {
            startActivity<AboutActivity>()
        }
        userRule.setOnClickListener {
            PrivacyActivity.showRule(activity,1)
        }
        policy.setOnClickListener {
            PrivacyActivity.showRule(activity,0)
        }
    }


}
