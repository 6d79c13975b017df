/*
 * Pairs a numeric id with a name, defaulting to zero and an empty string.
 */
package com.quanonor.mjg.bean.store

data class CurrencyBean(
    var id: Int = 0,
    var name: String = ""
)
