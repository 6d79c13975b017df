/*
 * Holds level and cny as strings, each defaulting to "0".
 */
package com.quanonor.mjg.bean.game

data class VipBean(
    var level: String? = "0",
    var cny: String? = "0",
)
