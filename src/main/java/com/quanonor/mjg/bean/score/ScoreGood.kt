/*
 * Holds one score-store goods entry as Gson parses it from JSON, mapping snake_case keys to
 * camelCase properties. Every value, including counts and amounts, stays a nullable String, so
 * callers must convert before doing arithmetic.
 */
package com.quanonor.mjg.bean.score

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor; keys missing from the JSON
 * keep "0" or "", while an explicit JSON null still gives null.
 */
data class ScoreGood(
    @SerializedName("amount")
    var amount: String? = "0",
    @SerializedName("coupon_id")
    var couponId: String? = "",
    @SerializedName("coupon_name")
    var couponName: String? = "",
    @SerializedName("expiry")
    var expiry: String? = "",
    @SerializedName("game_type")
    var gameType: String? = "",
    @SerializedName("gameid")
    var gameid: String? = "",
    @SerializedName("get_count")
    var getCount: String? = "",
    @SerializedName("goods_pic")
    var goodsPic: String? = "",
    @SerializedName("goods_type")
    var goodsType: String? = "0",
    @SerializedName("intergral")
    var intergral: String? = "0",
    @SerializedName("range")
    var range: String? = "",
    @SerializedName("total_count")
    var totalCount: String? = "",
    @SerializedName("use_cdt")
    var useCdt: String? = "",
    @SerializedName("user_limit_count")
    var userLimitCount: String? = "0"
)
