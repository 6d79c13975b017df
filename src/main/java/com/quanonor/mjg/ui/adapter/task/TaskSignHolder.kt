/*
 * Binds one day of a sign-in strip: the day's points, a label built from day_time or replaced by a
 * today or tomorrow word, and yellow or gray backgrounds depending on whether the day is signed.
 */
package com.quanonor.mjg.ui.adapter.task

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.task.SignBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

class TaskSignHolder(itemView: View) :SimpleViewHolder<SignBean>(itemView) {

    override fun setDatas(mDatas: MutableList<SignBean>?, position: Int) {
        // Marked non-recyclable before the base binding runs, so RecyclerView does not reuse this
        // holder for other positions.
        setIsRecyclable(false)
        super.setDatas(mDatas, position)
        mDatas?.get(position)?.let { bean ->
            var day = if ((bean.day_time?.length ?: 0) == 4) "${bean.day_time?.substring(0,2) ?: ""}-${bean.day_time?.substring(2,4) ?: ""}" else ""
            if ((bean.is_today ?: "0") == "1") day = "今天"
            else if ((bean.is_today ?: "0") == "2") day = "明天"
            itemView?.apply {
                findViewById<TextView>(R.id.tv)?.text =   bean.intergral     // 积分

                findViewById<TextView>(R.id.tv_day)?.text  =  day

                findViewById<View>(R.id.v)?.visibility  = if (position == 29) View.GONE else View.VISIBLE

                // A null is_sign counts as unsigned, so only 1 gets the yellow divider and
                // collected icon.
                when (bean.is_sign ?: "0") {
                    "1" -> {
                        findViewById<View>(R.id.v).setBackgroundResource(R.drawable.shape_bg_v_task_divided_yellow)
                        findViewById<TextView>(R.id.tv)?.setBackgroundResource(R.mipmap.ic_task_score_has_get)
                    }
                    else -> {
                        findViewById<View>(R.id.v).setBackgroundResource(R.drawable.shape_bg_v_task_divided_gray)
                        findViewById<TextView>(R.id.tv)?.setBackgroundResource(R.mipmap.ic_task_score_not_get)
                    }
                }

            }
        }

    }
}
