/*
 * Coupon text fields; with no annotations, Gson matches JSON keys to the property names as
 * written.
 */
package com.quanonor.mjg.bean.game

data class CouponBean(
    var coupon_desc: String? = "", var gameid: String? = "",
    var gamename: String? = "", var pft: String? = ""
)
