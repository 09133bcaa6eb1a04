/*
 * Shows one of two fixed texts from the string resources, with a matching title. The text is
 * chosen by the "type" extra that showRule puts in the intent.
 */
package com.drareren.xiumiedit.activty

import android.content.Context
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

/**
 * The user agreement (type 1) or the privacy policy (type 0).
 */
class PrivacyActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_privacy

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // Only type 1 shows the user agreement. Any other value shows the privacy policy, and so
        // does a missing extra, which reads as 0.
        if (intent.getIntExtra("type", 0) == 1) {
            topbar.setTitle("用户协议")
            tvContent.setText(R.string.user_rule)
        } else {
            topbar.setTitle("隐私政策")
            tvContent.setText(R.string.privacy_policy)
        }
    }

    companion object {
        fun showRule(context: Context, type: Int) {
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
