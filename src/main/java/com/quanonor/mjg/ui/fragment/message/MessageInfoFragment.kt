package com.quanonor.mjg.ui.fragment.message

import android.os.Bundle
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment

/**
 * One message (MESSAGE_INFO_F), or a comment's review result (COMMENT_REVIEW_RESULT_F), from the
 * values MessageAdapter left in MMKV.
 */
class MessageInfoFragment : BaseFragment() {

    companion object {
        fun newInstance(isReview: Boolean): MessageInfoFragment {
            val fragment = MessageInfoFragment()
            fragment.arguments = Bundle().apply { putBoolean("isReview", isReview) }
            return fragment
        }
    }

    override var mLayoutResId: Int = R.layout.fragment_message_info

    override fun doInitOnCreate() {
        val tvContent = mRootView.findViewById<TextView>(R.id.tvContent)
        if (arguments?.getBoolean("isReview", false) == true) {
            // The review keys hold the comment id and its verify status ("1" passed).
            initTitleBar(R.string.msg_review_title)
            val status = getString("comment_review_result_content", "")
            tvContent.text = getStr(
                R.string.msg_review_content,
                getString("comment_review_result_title", ""),
                getStr(if (status == "1") R.string.msg_review_passed else R.string.msg_review_refused)
            )
        } else {
            initTitleBar(getString("message_info_title", ""))
            tvContent.text = getString("message_info_content", "")
        }
    }
}
