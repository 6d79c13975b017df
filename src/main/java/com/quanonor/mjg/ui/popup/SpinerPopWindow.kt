/*
 * Pops up a white list of strings. A tap passes the picked string to the listener and dismisses
 * the window. setData replaces the strings in place, because the adapter wraps the same items
 * list.
 */
package com.quanonor.mjg.ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow

/**
 * A drop-down list of strings: a tap hands the picked string to the listener and closes it.
 */
class SpinerPopWindow(context: Context, list: List<String>, private val listener: SpinnerClickListener) :
    PopupWindow(context) {

    interface SpinnerClickListener {
        fun onClick(str: String?)
    }

    /**
     * The ArrayAdapter holds this list itself, so it is changed in place and never reassigned.
     */
    private val items = mutableListOf<String>()
    private val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)

    init {
        contentView = ListView(context).apply {
            adapter = this@SpinerPopWindow.adapter
            setOnItemClickListener { _, _, position, _ ->
                listener.onClick(items.getOrNull(position))
                dismiss()
            }
        }
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, together with a set background, let a tap outside the
        // window dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setData(list)
    }

    /**
     * Existing strings are dropped before the new ones are added, then the adapter is told to
     * redraw.
     */
    fun setData(list: List<String>) {
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
