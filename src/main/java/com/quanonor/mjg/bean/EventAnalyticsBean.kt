/*
 * Holds three integer counters, c_btn_a to c_btn_c, each starting at zero.
 */
package com.quanonor.mjg.bean

data class EventAnalyticsBean(
    var c_btn_a: Int = 0,
    var c_btn_b: Int = 0,
    var c_btn_c: Int = 0
)
