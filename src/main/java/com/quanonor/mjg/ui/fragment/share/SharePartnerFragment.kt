package com.quanonor.mjg.ui.fragment.share

import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.ToastUtils

/**
 * 合伙人 (SHARE_PARTNER_F): the partner's invite count and register link that ShareFragment stored
 * (share_count, share_register_url), with a button that copies the link.
 */
class SharePartnerFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_share_partner

    override fun doInitOnCreate() {
        initTitleBar(R.string.partner_title)
        val url = getString("share_register_url", "")
        mRootView.findViewById<TextView>(R.id.tvNum).text = getStr(R.string.partner_count, getInt("share_count", 0))
        mRootView.findViewById<TextView>(R.id.tvContent).text = url
        mRootView.findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            if (url.isNotEmpty() && BTUtils.copyString(_mActivity, url)) {
                ToastUtils.showShort(R.string.partner_copied)
            }
        }
    }
}
