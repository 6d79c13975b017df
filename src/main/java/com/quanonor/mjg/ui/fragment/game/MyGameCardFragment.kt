/*
 * Lists the user's gift cards through MyGameListFragment, 12 rows a page, with each row bound by
 * CardViewHolder. Each page comes from getAllGiftRecord using the base class's current page and
 * pageSize.
 */
package com.quanonor.mjg.ui.fragment.game

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.mygame.UserCardInfoBean
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.ui.holder.mygame.CardViewHolder

/**
 * 我的卡券: the gift cards the user has received (user_card_list)
 */
class MyGameCardFragment : MyGameListFragment<UserCardInfoBean>(R.layout.item_my_game_card, CardViewHolder::class.java, 12,
    object : TypeToken<BaseBean<List<UserCardInfoBean>>>() {}.type) {

    override var mLayoutResId: Int = R.layout.fragment_my_game_card

    // The base class sets page before each load; this only forwards it.
    override fun request(username: String, token: String, scb: StringCallback) =
        HttpApiHelper.getAllGiftRecord(username, token, page, pageSize, scb)
}
