/*
 * Binds one score history row, showing its remark, the time it was added and its signed amount,
 * with the color taken from the sign.
 */
package com.quanonor.mjg.ui.holder.score

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.quanonor.mjg.R
import com.quanonor.mjg.bean.score.ScoreInfoBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ScoreInfoHolder(view: View) : SimpleViewHolder<ScoreInfoBean>(view) {
    override fun setDatas(mDatas: List<ScoreInfoBean>?, position: Int) {
        super.setDatas(mDatas, position)
        mDatas ?: return
        val data = mDatas[position] ?: return
        mView.apply {
            findViewById<TextView>(R.id.tvRemark).text = data.remark?:""
            // A new formatter is built on each bind; it uses the device's default time zone.
            var sdf = SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.CHINESE)
            // addTime is read as seconds and scaled as a Long, so 1700000000 becomes 1700000000000
            // ms without Int overflow; a missing time shows the epoch.
            val time = sdf.format(Date((data.addTime?:0)*1000L))
            findViewById<TextView>(R.id.tvTime).text = time
            val amount = data.amount ?: "0"
            findViewById<TextView>(R.id.tvNum).text = amount
            // negative amounts are shown in red, others in blue
            if (amount.contains("-")) {
                findViewById<TextView>(R.id.tvNum).setTextColor(Color.parseColor("#ff4c4c"))
            } else {
                findViewById<TextView>(R.id.tvNum).setTextColor(Color.parseColor("#11a8ff"))
            }
        }
    }
}
