/*
 * Binds one coin record row of a list: it formats the record's time, amount and remark, and
 * switches a divider view and the amount's color by record type. The owning RecordFragment is
 * picked up from the view's tag in init, so that tag must already be set on the view when init
 * runs. A tap on a remark that contains 微信 opens the installed app whose package name is the
 * record's appid.
 */
package com.quanonor.mjg.ui.holder.score

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.quanonor.mjg.R
import com.quanonor.mjg.bean.score.CoinInfoBean
import com.quanonor.mjg.ui.fragment.score.RecordFragment
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.xrlv.SimpleViewHolder

class CoinInfoHolder(view: View) : SimpleViewHolder<CoinInfoBean>(view) {

    var mFragment: RecordFragment ?= null

    override fun init() {
        super.init()
        // Only a RecordFragment in the tag_first slot is kept; a missing tag or any other type
        // leaves mFragment null.
        val tag = mView.getTag(R.id.tag_first)
        if (tag != null && tag is RecordFragment) {
            mFragment = tag
        }
    }

    override fun setDatas(mDatas: List<CoinInfoBean>?, position: Int) {
        super.setDatas(mDatas, position)
        mDatas ?: return
        val data  = mDatas[position] ?: return
        mView.apply {
            val time = data.logtime ?: 0
            // logtime is read as seconds and scaled to milliseconds, so 1700000000 becomes
            // 1700000000000; a missing logtime formats as the epoch.
            val realTime = time*1000
            // The newline in the pattern puts the date and the time on separate lines.
            val s = BTUtils.formatTimeStamp(realTime, "yyyy-MM-dd\nHH:mm:ss");
            findViewById<TextView>(R.id.tvTime).text = s
            findViewById<TextView>(R.id.tvNum).text = data.total ?: "0"
            findViewById<TextView>(R.id.tvRemark).text = data.remark ?: ""
            // Type "3" hides vWhite and colors the amount red; every other type, null included,
            // shows vWhite and colors it blue.
            if (data.type != "3") {
                findViewById<View>(R.id.vWhite).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.vWhite).visibility = View.GONE
            }
            if (data.type == "3") {
                findViewById<TextView>(R.id.tvNum).setTextColor(Color.parseColor("#ff4c4c"))
            } else {
                findViewById<TextView>(R.id.tvNum).setTextColor(Color.parseColor("#11a8ff"))
            }
            // The listener captures this bind's data, so a recycled row always acts on the record
            // it currently shows.
            findViewById<TextView>(R.id.tvRemark).setOnClickListener {
                val remark = data.remark ?: ""
                if (remark.contains("微信")) {
                    // Without an appid the tap does nothing.
                    val appId = data.appid ?: return@setOnClickListener
                    // Nothing opens when that package is not installed.
                    val intent = mView.context.packageManager.getLaunchIntentForPackage(appId) ?: return@setOnClickListener
                    mView.context.startActivity(intent)
                }
            }
        }
    }
}
