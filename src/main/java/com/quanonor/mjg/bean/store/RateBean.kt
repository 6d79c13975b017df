package com.quanonor.mjg.bean.store

/**
 * Exchange rates of the store's currencies (rate_arr).
 */
class RateBean(
    var cny: Float? = 0f,
    var hkd: Float? = 0f,
    var idr: Float? = 0f,
    var myr: Float? = 0f,
    var sgd: Float? = 0f,
    var thb: Float? = 0f,
    var twd: Float? = 0f,
    var usd: Float? = 0f,
    var vnd: Float? = 0f
)
