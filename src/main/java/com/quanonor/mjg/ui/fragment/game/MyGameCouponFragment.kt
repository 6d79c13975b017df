package com.quanonor.mjg.ui.fragment.game

import android.widget.ImageView
import com.google.gson.reflect.TypeToken
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.mygame.CouponListBean
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.mygame.CouponViewHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

/**
 * 我的优惠券: the coupons the user holds (user_couponlist)
 */
class MyGameCouponFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_my_game_coupon

    lateinit var adapter: BaseRecyclerAdapter<CouponListBean>
    var page = 1
    var noMore = false

    override fun doInitOnCreate() {
        val xlv = mRootView.findViewById<XRecyclerView>(R.id.xRlv)
        initXRecyclerView(xlv, null, null, mRootView.findViewById<ImageView>(R.id.ivEmpty))
        adapter = BaseRecyclerAdapter(ArrayList(), R.layout.item_my_game_coupon, CouponViewHolder::class.java)
        xlv.adapter = adapter
        xlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                load()
            }

            override fun onLoadMore() {
                page++
                load()
            }
        })
        load()
    }

    private fun load() {
        val user = UserInfoModel.getUserInfo() ?: return
        HttpApiHelper.getCouponRecordList(user.username ?: "", user.token ?: "", page, "1" /* usable coupons */, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                val type = object : TypeToken<BaseBean<List<CouponListBean>>>() {}.type
                val bean: BaseBean<List<CouponListBean>> = GsonUtils.parseJson(response?.body() ?: "", type)
                if (!bean.isOk()) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                if (page == 1) adapter.clear()
                adapter.addAll(bean.data ?: emptyList())
                noMore = (bean.data?.size ?: 0) < 10
            }

            override fun onFinish() {
                super.onFinish()
                mRootView.findViewById<XRecyclerView>(R.id.xRlv).refreshComplete()
                mRootView.findViewById<XRecyclerView>(R.id.xRlv).loadMoreComplete()
                // Set after completing, which would clear it again.
                mRootView.findViewById<XRecyclerView>(R.id.xRlv).setNoMore(noMore)
            }
        })
    }
}
