/*
 * Renders task rows of three kinds for a TaskManagerFragment: item type 1 is a task, 2 is a
 * section title, and any other type is a thin divider line. getItemViewType reduces each item's
 * type to one of these view types, onCreateViewHolder builds a fixed-height holder for it, and
 * onBindViewHolder passes data only to task and title holders.
 */
package com.quanonor.mjg.ui.adapter.task

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.task.TaskUIBean
import com.quanonor.mjg.ui.fragment.main.task.TaskManagerFragment
import com.quanonor.mjg.xrlv.SimpleViewHolder

class TaskAdapter(var mContext: Context, var fragment: TaskManagerFragment) : RecyclerView.Adapter<SimpleViewHolder<TaskUIBean>>() {

    var data: List<TaskUIBean> = arrayListOf()

    override fun getItemViewType(position: Int): Int {
        val item = data.get(position)

        // Types 1, 2 and 3 map to themselves and any other value maps to 0. Only 1 and 2 get their
        // own layouts, so both 3 and 0 end up as divider rows.
        return when (item.type) {
            2 -> {
                2
            }
            1 -> {
                1
            }
            3 -> {
                3
            }
            else -> {
                0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TaskUIBean> {
        when (viewType) {
            1 -> {
                val taskItemView = LayoutInflater.from(mContext).inflate(R.layout.item_task, null)

                // A fixed height of 62dp is set because the view is inflated without a parent, so
                // any height from the layout root is not applied.
                taskItemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(62f))

                val holder = TaskHolder(taskItemView)

                // The fragment is attached as a view tag, presumably so the holder can reach it.
                // The tag is set before init runs.
                taskItemView.setTag(R.id.tag_first, fragment)
                holder.init()
                // Both holders are primed once at creation with no item, and the real item arrives
                // later through setData during binding.
                holder.setDatas(null, viewType)
                return holder
            }

            2 -> {
                val taskTitleView = LayoutInflater.from(mContext).inflate(R.layout.item_title, null)
                taskTitleView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(42f))

                val holder = TaskTitleHolder(taskTitleView)
                holder.setDatas(null, viewType)
                return holder
            }
        }

        val itemLineView = LayoutInflater.from(mContext).inflate(R.layout.item_line, null)
        // The divider is exactly one pixel high, not dp, so it stays a hairline on every screen
        // density.
        itemLineView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)

        // The unchecked cast allows the divider holder to be returned as the adapter's holder
        // type.
        return TaskItemLineHolder(itemLineView) as SimpleViewHolder<TaskUIBean>
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SimpleViewHolder<TaskUIBean>, position: Int) {
        val item = data.get(position)
        // Only types 1 and 2 are bound, so divider rows receive no data. The is-checks skip
        // binding if a holder does not match the item's type.
        when (item.type) {
            1 -> {
                if (holder is TaskHolder) {
                    holder.setData(item, position)
                }

            }
            2 -> {
                if (holder is TaskTitleHolder) {
                    holder.setData(item, position)
                }

            }
        }
    }
}
