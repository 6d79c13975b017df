/*
 * Lists the user's coupons through MyGameListFragment, with rows bound by CouponViewHolder and 10
 * as the page size that ends loading.
 */
package com.quanonor.mjg.ui.fragment.game

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.mygame.CouponListBean
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.ui.holder.mygame.CouponViewHolder

/**
 * 我的优惠券: the coupons the user holds (user_couponlist)
 */
class MyGameCouponFragment : MyGameListFragment<CouponListBean>(R.layout.item_my_game_coupon, CouponViewHolder::class.java, 10,
    object : TypeToken<BaseBean<List<CouponListBean>>>() {}.type) {

    override var mLayoutResId: Int = R.layout.fragment_my_game_coupon

    // Passes the base class's page but not pageSize, so a page holds whatever the server sends;
    // fewer than 10 rows stop further loading.
    override fun request(username: String, token: String, scb: StringCallback) =
        HttpApiHelper.getCouponRecordList(username, token, page, "1" /* usable coupons */, scb)
}
