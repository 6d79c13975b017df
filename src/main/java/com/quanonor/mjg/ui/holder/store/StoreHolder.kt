/*
 * Binds one store amount row: a promo tag, selected-row styling, and the amount and currency text.
 * The owning StoreFragment, read in init from the row's tag_first tag, supplies a per-currency
 * factor. The static StoreFragment.CURRENT_ITEM and isNewUser decide which row looks selected and
 * whether the tag shows.
 */
package com.quanonor.mjg.ui.holder.store

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.store.StoreBean
import com.quanonor.mjg.ui.fragment.main.StoreFragment
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout

/**
 * 商城
 */
class StoreHolder(view: View) : SimpleViewHolder<StoreBean>(view) {

    var mFragment: StoreFragment? = null

    override fun init() {
        super.init()
        mFragment = mView?.getTag(R.id.tag_first) as StoreFragment
    }

    override fun setDatas(mDatas: List<StoreBean>?, position: Int) {
        super.setDatas(mDatas, position)

        if (mDatas != null) {
            val bean = mDatas[position]

            if (bean != null) {
                mView?.let {

                    // With no fragment the factor falls back to 0, so the product below is 0 and
                    // the tag shows only if JIAMA is at most 0.
                    val f = mFragment?.getJiaMa(bean.currency) ?: 0F

                    // The tag shows for new users when amount times factor reaches JIAMA; for
                    // example, amount 100 with factor 0.5 gives 50, which is compared against
                    // JIAMA. Both branches set visibility, so recycled rows do not keep a stale
                    // tag.
                    if (StoreFragment.isNewUser() && bean.amount * f >= StoreFragment.JIAMA) {
                        (it.findViewById(R.id.qmuiTag) as QMUIRoundRelativeLayout).visibility = View.VISIBLE
                    } else {
                        (it.findViewById(R.id.qmuiTag) as QMUIRoundRelativeLayout).visibility = View.GONE
                    }
                    
                    //当前选中状况
                    if (position == StoreFragment.CURRENT_ITEM) {
                        (it.findViewById(R.id.llBtnStore) as LinearLayout).isEnabled = false
                        // The selected row disables itself and its button area and uses orange
                        // bold text. Other rows are re-enabled in grey non-bold text, which undoes
                        // earlier selection styling on recycled views.
                        it.isEnabled = false
                        (it.findViewById(R.id.tvAmount) as TextView).setTextColor(Color.parseColor("#ff7f00"))
                        (it.findViewById(R.id.tvAmount) as TextView).paint.isFakeBoldText = true
                        (it.findViewById(R.id.tvCurrency) as TextView).setTextColor(Color.parseColor("#ff7f00"))
                        (it.findViewById(R.id.tvCurrency) as TextView).paint.isFakeBoldText = true
                    } else {
                        (it.findViewById(R.id.llBtnStore) as LinearLayout).isEnabled = true
                        it.isEnabled = true
                        (it.findViewById(R.id.tvAmount) as TextView).setTextColor(Color.parseColor("#8A9099"))
                        (it.findViewById(R.id.tvAmount) as TextView).paint.isFakeBoldText = false
                        (it.findViewById(R.id.tvCurrency) as TextView).setTextColor(Color.parseColor("#8A9099"))
                        (it.findViewById(R.id.tvCurrency) as TextView).paint.isFakeBoldText = false
                    }

                    // Called on each bind, before amountStr is read for display.
                    bean.transformStr()

                    (it.findViewById(R.id.tvAmount) as TextView).text = bean.amountStr
                    (it.findViewById(R.id.tvCurrency) as TextView).text = bean.currency
                }
            }
        }
    }

}
