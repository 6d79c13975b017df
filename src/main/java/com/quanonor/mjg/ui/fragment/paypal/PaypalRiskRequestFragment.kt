package com.quanonor.mjg.ui.fragment.paypal

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.comment.PicBean
import com.quanonor.mjg.bean.store.PaypalRiskPicBean
import com.quanonor.mjg.ui.holder.home.PayPalRiskPicHolder
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

/**
 * PayPal 风控: the pictures the store's PayPal risk check asks for. The last tile (type 1) adds one
 * from the picker; a picture opens in the image viewer or is deleted.
 */
class PaypalRiskRequestFragment : BaseFragment() {

    companion object {
        const val MAX_PICS = 3
        private const val REQUEST_PICK = 301
    }

    override var mLayoutResId: Int = R.layout.fragment_paypal_risk_request

    private lateinit var adapter: BaseRecyclerAdapter<PaypalRiskPicBean>

    override fun doInitOnCreate() {
        initTitleBar(R.string.paypal_risk_title)
        adapter = BaseRecyclerAdapter<PaypalRiskPicBean>(arrayListOf(PaypalRiskPicBean(type = 1)), R.layout.item_paypal_risk_pic, PayPalRiskPicHolder::class.java)
            .setTag(R.id.tag_first, this)
        mRootView.findViewById<RecyclerView>(R.id.rlvPics).run {
            layoutManager = GridLayoutManager(_mActivity, 3)
            adapter = this@PaypalRiskRequestFragment.adapter
        }
    }

    private fun pics() = adapter.data.filter { it.type != 1 }

    /** Shows the pictures with the add tile last while there is room for another. */
    private fun show(pics: List<PaypalRiskPicBean>) {
        adapter.setAll(if (pics.size < MAX_PICS) pics + PaypalRiskPicBean(type = 1) else pics)
    }

    fun addPics() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && uri != null) {
            show(pics() + PaypalRiskPicBean(imageType = 0, localUrl = uri.toString()))
        }
    }

    fun previewPics(position: Int) {
        val list = pics().map { bean -> PicBean().apply { pic_path = bean.localUrl ?: bean.httpUrl; high_pic_path = pic_path } }
        ShowCommentPics(list.toMutableList(), position)
    }

    fun deletePics(position: Int) {
        show(pics().filterIndexed { index, _ -> index != position })
    }
}
