/*
 * Holds one coin log record parsed by Gson, stored mostly as strings, with logtime as a Long.
 */
package com.quanonor.mjg.bean.score

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin adds a no-argument constructor and absent JSON keys keep
 * those defaults, while an explicit JSON null still gives null; type is read from the "mGameType"
 * key.
 */
data class CoinInfoBean(

    @SerializedName("content")
    var content: String? = "",

    @SerializedName("logtime")
    var logtime: Long? = 0,

    @SerializedName("remark")
    var remark: String? = "",

    @SerializedName("total")
    var total: String? = "",

    @SerializedName("typename")
    var typename: String? = "",

    /**
     * 币种信息
     */
    @SerializedName("mGameType")
    var type: String? = "",

    /**
     * 客户端来源
     */

    @SerializedName("client_type")
    var client_type: String? = "",

    @SerializedName("jiapingtaibi")
    var jiapingtaibi: String? = "",

    /**
     * 平台ID
     */

    @SerializedName("plat_id")
    var plat_id: String? = "",

    @SerializedName("togamestatus")
    var togamestatus: String? = "",

    /**
     * 应用包名
     */
    @SerializedName("appid")
    var appid: String? = ""
)
