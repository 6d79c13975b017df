/*
 * Dialog that shows a wheel of five date strings and reports the chosen one through a
 * DataPickCallback. The constructors only store their arguments. init must then be called; it
 * builds the content, wires the listeners and shows the dialog. Wheel selection updates mData, and
 * the dismiss listener hands mData to the callback.
 */
package com.quanonor.mjg.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import com.quanonor.mjg.R
import com.quavizo.asia.btgame.utils.CalendarUtils
import com.zyyoona7.wheel.WheelView
import java.util.Date

class DataPickerDialog : Dialog {
    constructor(context: Context) : this(context, false)
    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)
    constructor(context: Context, cancelable: Boolean, listener: DialogInterface.OnCancelListener?) : super(context, cancelable, listener) {
        this.mContext = context
        this.mCancelable = cancelable
        this.mListener = listener
    }

    /**
     * Both buttons only dismiss, so yes and cancel alike deliver the current mData. The dismiss
     * listener is the only place that reports.
     */
    fun init(layoutResID: Int, callBack: DataPickCallback) {
        val view = LayoutInflater.from(mContext).inflate(layoutResID, null)
        setContentView(view)
        setOnDismissListener { dialog ->
            callBack.onDataPick(mData)
        }
        window.setLayout(dp2px(context, 300f), dp2px(context, 280f))

        view.findViewById<TextView>(R.id.tv_button_yes).setOnClickListener { v -> dismiss() }
        view.findViewById<TextView>(R.id.tv_button_cancel).setOnClickListener { v -> dismiss() }

        val wheelView = view.findViewById<WheelView<String>>(R.id.wheel_view)
        val dates = listOf(
                CalendarUtils.getDateString(4),
                CalendarUtils.getDateString(3),
                CalendarUtils.getDateString(2),
                CalendarUtils.getDateString(1),
                CalendarUtils.dateToString(Date())
        )
        // Starting from the first entry means dismissing without scrolling still reports one of
        // the wheel's dates.
        mData = dates[0]
        //设置数据
        wheelView.setData(dates)
        wheelView.setTextSize(24f, true)
        wheelView.setOnItemSelectedListener { _, s, _ ->
            mData = s
        }
        show()
    }

    var mContext: Context
    var mListener: DialogInterface.OnCancelListener? = null
    var mCancelable: Boolean = false
    var mData = "xxxx-xx-xx"
}
