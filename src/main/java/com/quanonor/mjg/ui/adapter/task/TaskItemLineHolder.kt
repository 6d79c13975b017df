/*
 * Holds a row that binds nothing beyond what SimpleViewHolder does.
 */
package com.quanonor.mjg.ui.adapter.task

import android.view.View
import com.quanonor.mjg.xrlv.SimpleViewHolder

class TaskItemLineHolder(itemView: View?) : SimpleViewHolder<Any>(itemView)
