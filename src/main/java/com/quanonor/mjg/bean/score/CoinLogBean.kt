/*
 * Wraps the "list" array of CoinInfoBean records, which stays empty if the key is absent.
 */
package com.quanonor.mjg.bean.score

import com.google.gson.annotations.SerializedName

data class CoinLogBean(

    @SerializedName("list")
    var list: MutableList<CoinInfoBean>? = ArrayList()
)
