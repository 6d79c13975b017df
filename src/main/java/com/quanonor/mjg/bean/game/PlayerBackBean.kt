/*
 * Holds a name, an explain text and an isIntegral flag, all non-null.
 */
package com.quanonor.mjg.bean.game

data class PlayerBackBean(
    var name: String = "",
    var explain: String = "",
    var isIntegral: Boolean = false
)
