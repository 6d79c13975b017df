/*
 * Binds one task row: a marker glyph and background chosen by the task's icon code, the task name,
 * a reward line, and two action views whose visibility and enabled state follow the task status.
 * init() reads the owning TaskManagerFragment from the row view's tag. Both action views send
 * clicks to that fragment's actionTask, so clicks do nothing unless that tag was set or fragment
 * was assigned directly.
 */
package com.quanonor.mjg.ui.adapter.task

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.task.TaskUIBean
import com.quanonor.mjg.ui.fragment.main.task.TaskManagerFragment
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.xrlv.SimpleViewHolder

class TaskHolder(itemView: View?) : SimpleViewHolder<TaskUIBean>(itemView) {

    /**
     * Receiver of row clicks; while null, the safe call in both listeners turns every tap into a
     * no-op.
     */
    var fragment: TaskManagerFragment? = null

    override fun init() {
        super.init()
        // The type check rejects a tag of any other class, leaving fragment unchanged instead of
        // throwing.
        val tag = itemView?.getTag(R.id.tag_first)
        if (tag != null && tag is TaskManagerFragment) fragment = tag
    }

    /**
     * Only delegates to the base class; task content is bound through setData, not here.
     */
    override fun setDatas(mDatas: MutableList<TaskUIBean>?, position: Int) {
        super.setDatas(mDatas, position)
    }

    fun setData(data: TaskUIBean, position: Int) {
        // With no task in the bean, nothing in the row is touched, so a reused view keeps what the
        // previous binding set.
        data.task?.let { bean ->
            val isChinese = BTUtils.isSimpleChinese()
            itemView?.apply {
                // isChinese chooses the simplified or traditional form where the two differ, e.g.
                // dt_2 with isChinese false gives 儲; any unknown code gives 任.
                findViewById<TextView>(R.id.tv_hanz)?.text = when (bean.task_icon) {
                    "dt_1" -> if (isChinese) "评" else "評"
                    "dt_2" -> if (isChinese) "储" else "儲"
                    "dt_3" -> "登"
                    "dt_4" -> if (isChinese) "兑" else "兌"
                    "nt_1" -> "改"
                    "nt_2" -> if (isChinese) "设" else "設"
                    "nt_3" -> if (isChinese) "邮" else "郵"
                    else -> "任"
                }
            }
            itemView?.apply {
                // An unknown code falls back to bg_task_hanz1, the same drawable nt_1 uses.
                findViewById<TextView>(R.id.tv_hanz)?.setBackgroundResource(when (bean.task_icon) {
                    "dt_1" -> R.drawable.bg_task_hanz4
                    "dt_2" -> R.drawable.bg_task_hanz5
                    "dt_3" -> R.drawable.bg_task_hanz6
                    "dt_4" -> R.drawable.bg_task_hanz7

                    "nt_1" -> R.drawable.bg_task_hanz1
                    "nt_2" -> R.drawable.bg_task_hanz2
                    "nt_3" -> R.drawable.bg_task_hanz3

                    else -> R.drawable.bg_task_hanz1
                })
            }

            itemView?.apply {
                findViewById<TextView>(R.id.tv_task_name)?.text = bean.task_name
            }

            itemView?.apply {
                findViewById<TextView>(R.id.tv_task_score)?.text = mContext.getString(R.string.jianglijifen,bean.reward_intergral)
            }

            // Cleared first, so only statuses 1 and 10 put text back.
            itemView?.apply {
                findViewById<TextView>(R.id.tv_get)?.text = ""
            }
            // A null status counts as 0, and 0 and any unrecognised value get identical states:
            // undo enabled and shown with the dot, get hidden. Every branch sets all three views,
            // so a reused row never keeps the previous task's state.
            when(bean.status ?: "0"){
                "0"->{
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.isEnabled = true
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.visibility = View.GONE
                    }

                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.visibility = View.VISIBLE
                    }
                    itemView?.apply {
                        findViewById<View>(R.id.v_dot)?.visibility = View.VISIBLE
                    }
                }
                "1"->{
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.isEnabled = false
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.visibility = View.VISIBLE
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.isEnabled = true
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.text =  mContext.getText(R.string.lingqu)
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.visibility = View.GONE
                    }
                    itemView?.apply {
                        findViewById<View>(R.id.v_dot)?.visibility = View.GONE
                    }
                }
                "10"->{
                    // Status 10 keeps the get view visible but disabled with the yilingqu text, so
                    // it no longer reacts to taps.
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.isEnabled = false
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.visibility = View.VISIBLE
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.isEnabled = false
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.text = mContext.getText(R.string.yilingqu)
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.visibility = View.GONE
                    }
                    itemView?.apply {
                        findViewById<View>(R.id.v_dot)?.visibility = View.GONE
                    }
                }
                else->{
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.isEnabled = true
                    }
                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_get)?.visibility = View.GONE
                    }

                    itemView?.apply {
                        findViewById<TextView>(R.id.tv_undo)?.visibility = View.VISIBLE
                    }
                    itemView?.apply {
                        findViewById<View>(R.id.v_dot)?.visibility = View.VISIBLE
                    }
                }
            }
            itemView?.apply {
                // Listeners are reattached on each bind so they capture the current bean,
                // whichever action view is showing.
                findViewById<TextView>(R.id.tv_undo)?.setOnClickListener { fragment?.actionTask(bean) }
            }
            itemView?.apply {
                findViewById<TextView>(R.id.tv_get)?.setOnClickListener { fragment?.actionTask(bean) }
            }
        }
    }

}
