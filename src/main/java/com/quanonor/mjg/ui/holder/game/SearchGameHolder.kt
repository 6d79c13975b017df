/*
 * Fills one game row in the search results from the bean at the given position, showing an icon, a
 * name, a coloured type tag, an optional discount label and a size-and-genre line. The steps run
 * in order, and later ones override earlier ones. The discount block can relabel the tag set by
 * the type switch, a null or "1" type hides the discount label after it was shown, and the last
 * block rewrites the genre text.
 */
package com.quanonor.mjg.ui.holder.game

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.SearchGameBean
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import kotlin.math.roundToInt

class SearchGameHolder(view: View) : SimpleViewHolder<SearchGameBean>(view) {
    /**
     * A null list or a null entry skips all binding after the base call.
     */
    override fun setDatas(mDatas: MutableList<SearchGameBean>?, position: Int) {
       super.setDatas(mDatas, position)
        mDatas?.get(position)?.let {
            GlideLoadHelper.loadBTPortrait(it.gameicon?:"",mView.findViewById(R.id.ivIcon))
            mView.findViewById<TextView>(R.id.tvName).text=it.gamename?:""
            mView.findViewById<TextView>(R.id.tvGenre).text=it.genre?: " | ${it.genre2}"

            // The tag's background must be a QMUIRoundButtonDrawable or this cast throws, and
            // setting bgData on it recolours the tag.
            val roundDrawable = mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).background as QMUIRoundButtonDrawable
            // A null or unknown type leaves the tag's text and colour as they already were.
            it.gameType?.let { gt ->
                when(gt){
                    "1"->{
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text=mContext.getString(R.string.game_type_bt_yx)
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#ff4c4d"))
                    }
                    "2"->{
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text=mContext.getString(R.string.game_type_zk_yx)
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#4C97FF"))
                    }
                    "3"->{
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text=mContext.getString(R.string.game_type_h5_yx)
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#29CCA3"))
                    }
                    "4"->{
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text=mContext.getString(R.string.game_type_dj_yx)
                        roundDrawable.bgData=ColorStateList.valueOf(Color.parseColor("#C573FF"))
                    }
                    else->{}
                }
            }

            // Elvis binds tighter than ==, so a null flag counts as "1" and hides the label.
            if(it.hideDiscountLabel?:"1"=="1"){
                mView.findViewById<TextView>(R.id.tvDiscount)?.let {
                    it.visibility=View.GONE
                }
            }else{
                val discount=it.discount?.toFloatOrNull()
                // Only values strictly between 0 and 10 count, so 0, 10, negative or unparsable
                // values hide the label.
                if(discount!=null&&discount>0&&discount<10){
                    // For type "2", a real discount replaces the tag text set by the switch above.
                    if(it.gameType=="2"){
                        mView.findViewById<QMUIRoundButton>(R.id.qmuiTag).text=mContext.getString(R.string.game_type_discount_yx)
                    }
                    mView.findViewById<TextView>(R.id.tvDiscount)?.let {
                        // This is set explicitly because the other branches set GONE on this same
                        // view.
                        it.visibility=View.VISIBLE
                    }
                    // discount is on a 10-point scale; shown as percent saved, to one decimal so
                    // that 8.8 gives 12 and not 11.999998
                    val saving=Math.round(100F * (10 - discount)) / 10F
                     // Whole savings drop the ".0". For example, 7.5 gives 250, then 25.0, shown
                     // as "25", and 9.35 gives 65, then 6.5, shown as "6.5".
                     val text=if (saving % 1.0 == 0.0) {
                        "${saving.roundToInt()}"
                    } else {
                        "$saving"
                    }
                    val youhuiStr=mContext.getString(R.string.youhui)+" $text%"
                    val spannable=SpannableStringBuilder(youhuiStr)
                    // Both spans run from the fixed index 3 to the end, so which characters are
                    // enlarged and bolded depends on the length of the youhui string.
                    spannable.setSpan(RelativeSizeSpan(1.3f),3,youhuiStr.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    spannable.setSpan(StyleSpan(Typeface.BOLD),3,youhuiStr.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    mView.findViewById<TextView>(R.id.tvDiscount)?.let {
                        it.text=spannable
                    }
                }else{
                    mView.findViewById<TextView>(R.id.tvDiscount)?.let {
                        it.visibility=View.GONE
                    }
                }
            }

            // This runs after the discount block, so a null or "1" type hides the label even when
            // a valid discount made it visible.
            if(it.gameType?:"1"=="1"){
                mView.findViewById<TextView>(R.id.tvDiscount)?.let {
                    it.visibility=View.GONE
                }
            }

            // Type "3" shows only the genre name, and any other or missing type prefixes the size,
            // so apksize "56" gives "56MB | " plus the genre name.
            if(it.gameType?:"1"!="3"){
                 mView.findViewById<TextView>(R.id.tvGenre).text="${it.apksize?:"0"}MB | ${it.genreName?:""}"
            }else{
                 mView.findViewById<TextView>(R.id.tvGenre).text="${it.genreName?:""}"
            }
        }
    }
}
