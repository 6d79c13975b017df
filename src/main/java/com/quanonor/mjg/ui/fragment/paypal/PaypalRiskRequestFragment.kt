/*
 * Manages the picture grid for the PayPal risk request. The adapter's list is the pictures plus an
 * optional add tile. pics() strips the tile and show() puts it back, so every change is made as
 * pics() → new list → show(). The fragment attaches itself to the adapter under tag_first.
 * Pictures from the server carry imageType 1 and an httpUrl. Pictures picked on the device carry
 * imageType 0 and a content-URI localUrl.
 */
package com.quanonor.mjg.ui.fragment.paypal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.comment.PicBean
import com.quanonor.mjg.bean.store.PaypalRiskPicBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.home.PayPalRiskPicHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
import java.io.File

/**
 * PayPal 风控: the pictures the store's PayPal risk check asks for. The last tile (type 1) adds one
 * from the picker; a picture opens in the image viewer or is deleted. Submit uploads the picked
 * pictures (imageType 0); sent ones (imageType 1, from httpUrl) come back when the page opens.
 */
class PaypalRiskRequestFragment : BaseFragment() {

    companion object {
        /**
         * show() drops the add tile once this many pictures are in the list.
         */
        const val MAX_PICS = 3
        private const val REQUEST_PICK = 301
    }

    override var mLayoutResId: Int = R.layout.fragment_paypal_risk_request

    private lateinit var adapter: BaseRecyclerAdapter<PaypalRiskPicBean>

    override fun doInitOnCreate() {
        initTitleBar(R.string.paypal_risk_title)
        // Until the server answers, the grid holds only the add tile.
        adapter = BaseRecyclerAdapter<PaypalRiskPicBean>(arrayListOf(PaypalRiskPicBean(type = 1)), R.layout.item_paypal_risk_pic, PayPalRiskPicHolder::class.java)
            .setTag(R.id.tag_first, this)
        mRootView.findViewById<RecyclerView>(R.id.rlvPics).run {
            // Three columns, so two pictures plus the add tile fill exactly one row.
            layoutManager = GridLayoutManager(_mActivity, 3)
            adapter = this@PaypalRiskRequestFragment.adapter
        }
        mRootView.findViewById<TextView>(R.id.tvSubmit).setOnClickListener { submit() }
        // Without a stored user nothing is fetched and only the add tile remains.
        val user = UserInfoModel.getUserInfo() ?: return
        // Server pictures come first, followed by any picked while the request was in flight,
        // because pics() is read when the answer arrives.
        HttpApiHelper.getPaypalRiskPics(user.username ?: "", user.token ?: "", callback { show(it + pics()) })
    }

    /** Hands the server's pictures (id and URL), shown from httpUrl, to sent. */
    private fun callback(sent: (List<PaypalRiskPicBean>) -> Unit) = object : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            if (!CheckLoginJson.isNotTokenFailure(response)) return
            val type = object : TypeToken<BaseBean<List<PaypalRiskPicBean>>>() {}.type
            val bean: BaseBean<List<PaypalRiskPicBean>> = GsonUtils.parseJson(response?.body() ?: "", type)
            if (!bean.isOk()) return ToastUtils.showShort(bean.msg)
            // A null data field becomes an empty list. Marking each picture 1 keeps it out of the
            // next submit.
            sent(bean.data.orEmpty().onEach { it.imageType = 1 })
        }
    }

    private fun submit() {
        val user = UserInfoModel.getUserInfo() ?: return
        val picked = pics().filter { it.imageType == 0 }
        if (picked.isEmpty()) return ToastUtils.showShort(R.string.paypal_risk_none)
        // Each picked URI is copied to cacheDir under its index, e.g. two picks give paypal_risk_0
        // and paypal_risk_1. The same names are overwritten on every submit.
        val files = picked.mapIndexed { i, bean ->
            File(_mActivity.cacheDir, "paypal_risk_$i").also { file ->
                _mActivity.contentResolver.openInputStream(Uri.parse(bean.localUrl))!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        }
        HttpApiHelper.uploadPaypalRiskPics(user.username ?: "", user.token ?: "", files, callback {
            // Local picks are replaced by the server's returned list. For example, sent [A] plus
            // picked [b, c], answered with [B, C], becomes [A, B, C], which is full, so no add
            // tile.
            show(pics().filter { bean -> bean.imageType != 0 } + it)
            ToastUtils.showShort(R.string.paypal_risk_sent)
        })
    }

    /**
     * Keeps the shown order, so indexes here match the tile positions before the add tile.
     */
    private fun pics() = adapter.data.filter { it.type != 1 }

    /** Shows the pictures with the add tile last while there is room for another. */
    private fun show(pics: List<PaypalRiskPicBean>) {
        // For example, two pictures give three items with the tile last. Three or more show no
        // tile.
        adapter.setAll(if (pics.size < MAX_PICS) pics + PaypalRiskPicBean(type = 1) else pics)
    }

    fun addPics() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && uri != null) {
            // The new pick is appended after the existing pictures; a cancelled pick or a missing
            // URI changes nothing.
            show(pics() + PaypalRiskPicBean(imageType = 0, localUrl = uri.toString()))
        }
    }

    fun previewPics(position: Int) {
        // A local URI is preferred; a server picture falls back to its httpUrl. The position
        // indexes pics(), which does not include the add tile.
        val list = pics().map { bean -> PicBean().apply { pic_path = bean.localUrl ?: bean.httpUrl; high_pic_path = pic_path } }
        ShowCommentPics(list.toMutableList(), position)
    }

    fun deletePics(position: Int) {
        // Only the shown list changes; no request is sent, so removing a server picture is undone
        // when the page reloads.
        show(pics().filterIndexed { index, _ -> index != position })
    }
}
