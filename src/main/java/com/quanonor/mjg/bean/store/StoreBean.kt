package com.quanonor.mjg.bean.store

import java.text.DecimalFormat

/**
 * One top-up amount in a currency; amountStr is the amount as shown, e.g. 10,000.
 */
class StoreBean(
    var currency: String? = "",
    var amount: Int = 0
) {
    var amountStr: String? = ""

    fun transformStr() {
        amountStr = DecimalFormat("#,##0").format(amount)
    }
}
