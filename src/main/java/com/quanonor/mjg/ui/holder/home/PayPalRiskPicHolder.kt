/*
 * Binds one cell of a picture grid on the PayPal risk request page, as either an add-picture cell
 * or a picture with a delete button. init takes the owning fragment from the view's tag_first tag.
 * setDatas forwards taps to that fragment as addPics, previewPics(position) or
 * deletePics(position).
 */
package com.quanonor.mjg.ui.holder.home

import android.text.TextUtils
import android.widget.ImageView

import com.quanonor.mjg.R
import com.quanonor.mjg.bean.store.PaypalRiskPicBean
import com.quanonor.mjg.ui.fragment.paypal.PaypalRiskRequestFragment
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder
import android.view.View

class PayPalRiskPicHolder(itemView: View) : SimpleViewHolder<PaypalRiskPicBean>(itemView) {

    private var mFragment: PaypalRiskRequestFragment? = null

    /**
     * If the tag is missing or of another type, mFragment stays null and every tap handler does
     * nothing.
     */
    override fun init() {
        super.init()
        val tag = itemView.getTag(R.id.tag_first)
        if (tag != null && tag is PaypalRiskRequestFragment) {
            mFragment = tag
        }
    }

    override fun setDatas(mDatas: MutableList<PaypalRiskPicBean>?, position: Int) {
        super.setDatas(mDatas, position)
        // A null list gives null and nothing is bound; an index outside the list throws.
        val data = mDatas?.get(position)
        if (data != null) {
            // This is cleared first so a recycled cell does not keep the previous item's picture.
            itemView.findViewById<ImageView>(R.id.ivPic).setImageDrawable(null)
            if (data.type == 1) {//添加图片
                itemView.findViewById<ImageView>(R.id.ivPic1).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.ivPic1).visibility = View.GONE
                // An imageType of 0 loads from localUrl; any other value loads from httpUrl.
                if (data.imageType == 0) {
                    if (TextUtils.isEmpty(data.localUrl)) {
                        itemView.findViewById<ImageView>(R.id.ivPic1).setImageDrawable(null)
                    } else {
                        GlideLoadHelper.getInstance().loadLocalImage(data.localUrl!!, itemView.findViewById<ImageView>(R.id.ivPic))
                    }
                } else {
                    if (TextUtils.isEmpty(data.httpUrl)) {
                        itemView.findViewById<ImageView>(R.id.ivPic1).setImageDrawable(null)
                    } else {
                        GlideLoadHelper.getInstance().loadLocalImage(data.httpUrl!!, itemView.findViewById<ImageView>(R.id.ivPic))
                    }
                }
                itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
            }

            // Listeners are replaced on every bind and capture this bind's position, so they must
            // be rebound when items shift.
            itemView.findViewById<ImageView>(R.id.ivPic).setOnClickListener {
                if (data.type == 1) {
                    mFragment?.addPics()
                } else {
                    mFragment?.previewPics(position)
                }
            }

            itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                mFragment?.deletePics(position)
            }
        }
    }
}
