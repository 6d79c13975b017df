/*
 * Shows the user's current score and a list of score goods, and exchanges a good for score. On
 * creation, the goods list is set up and the user is fetched again, so onUserUpdate writes the
 * current score. The goods are then loaded. The record button stores false under
 * record_tabs_is_coin before opening RecordFragment, so that page starts on score records.
 * exchange is public, and the goods adapter carries this fragment under tag_first. After a
 * successful exchange, both the user and the goods are fetched again.
 */
package com.quanonor.mjg.ui.fragment.score

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.score.ScoreBean
import com.quanonor.mjg.bean.score.ScoreGood
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.holder.score.ScoreGoodsHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter

/**
 * 积分商城: the goods of intergral_good, exchanged for score through intergral_change
 */
class ScoreCenterFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_score_center

    private lateinit var adapter: BaseRecyclerAdapter<ScoreGood>

    override fun doInitOnCreate() {
        initTitleBar(R.string.score_title)
        adapter = BaseRecyclerAdapter<ScoreGood>(ArrayList(), R.layout.item_score_goods, ScoreGoodsHolder::class.java)
            .setTag(R.id.tag_first, this)
        mRootView.findViewById<RecyclerView>(R.id.rlvGoods).run {
            layoutManager = LinearLayoutManager(_mActivity)
            // The qualified this is needed because, inside run, a bare adapter would be the
            // RecyclerView's own property.
            adapter = this@ScoreCenterFragment.adapter
        }
        mRootView.findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            // The flag must be stored before the page turn, because RecordFragment reads it when
            // it is created.
            put("record_tabs_is_coin", false)
            turn(UIPages.RECORD_F)
        }
        // The score shown is the user's current one, not the one kept from sign-in.
        UserInfoModel.getUserInfo()?.let { getUserInfo(it.username ?: "", it.token ?: "", true) }
        loadGoods()
    }

    override fun onUserUpdate(bean: UserInfo?) {
        // A null bean or null intergralTotal shows a score of 0.
        mRootView.findViewById<TextView>(R.id.tvScore).text = getStr(R.string.score_mine, bean?.intergralTotal ?: 0)
    }

    private fun loadGoods() {
        // The request is made only when checkLogin passes and a user is stored.
        if (!checkLogin()) return
        val user = UserInfoModel.getUserInfo() ?: return
        HttpApiHelper.getIntergralGoods(user.username ?: "", user.token ?: "", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                val type = object : TypeToken<BaseBean<ScoreBean>>() {}.type
                val bean: BaseBean<ScoreBean> = GsonUtils.parseJson(response?.body() ?: "", type)
                // A reply without data sets an empty list, clearing goods shown earlier.
                if (bean.isOk()) adapter.setAll(bean.data?.list ?: emptyList()) else ToastUtils.showShort(bean.msg)
            }
        })
    }

    /**
     * Exchanges score for the good; on success the user (and so the score shown) is fetched again.
     */
    fun exchange(good: ScoreGood, position: Int) {
        if (!checkLogin()) return
        val user = UserInfoModel.getUserInfo() ?: return
        HttpApiHelper.exchangeIntegral(good.couponId, user.username ?: "", user.token ?: "", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                // The reply is parsed as BaseBean<Any> because only its status and msg are used.
                val bean: BaseBean<Any> = GsonUtils.parseJson(response?.body() ?: "", object : TypeToken<BaseBean<Any>>() {}.type)
                if (bean.isOk()) {
                    ToastUtils.showShort(R.string.score_exchanged)
                    getUserInfo(user.username ?: "", user.token ?: "", true)
                    // The goods list is also fetched again after each successful exchange.
                    loadGoods()
                } else {
                    ToastUtils.showShort(bean.msg)
                }
            }
        })
    }
}
