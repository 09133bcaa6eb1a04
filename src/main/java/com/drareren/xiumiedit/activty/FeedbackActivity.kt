/*
 * Checks the typed feedback and, when there is text, offers it as plain text to whatever app the
 * user picks from the system chooser.
 */
package com.drareren.xiumiedit.activty

import android.content.Intent
import com.drareren.xiumiedit.R
import com.drareren.xiumiedit.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * Hands the user's feedback to the system's send chooser.
 */
class FeedbackActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_feedback

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("意见反馈")
        btnSend.setOnClickListener {
            // Trimming first makes text of only spaces count as empty, so it gets the error tip.
            val text = etContent.text.toString().trim()
            if (text.isEmpty()) {
                showErrorTip(topbar, "请输入反馈内容")
            } else {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(send, "发送反馈"))
            }
        }
    }
}
