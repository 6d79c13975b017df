/*
 * Shows a section title in the task list, with a null title shown as empty text. setDatas reads
 * the bean from the list at position; setData takes one bean directly. Both write the same
 * tv_title view.
 */
package com.quanonor.mjg.ui.adapter.task

import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.task.TaskUIBean
import com.quanonor.mjg.xrlv.SimpleViewHolder

class TaskTitleHolder(itemView: View?) : SimpleViewHolder<TaskUIBean>(itemView) {


    override fun setDatas(mDatas: MutableList<TaskUIBean>?, position: Int) {
        super.setDatas(mDatas, position)
        mDatas?.get(position)?.let {
            itemView?.findViewById<TextView>(R.id.tv_title)?.text = it.title ?: ""
        }
    }

    fun setData(mDatas: TaskUIBean?, position: Int) {
        mDatas?.let {
            itemView?.findViewById<TextView>(R.id.tv_title)?.text = it.title ?: ""
        }
    }

    override fun init() {
        super.init()
    }
}
