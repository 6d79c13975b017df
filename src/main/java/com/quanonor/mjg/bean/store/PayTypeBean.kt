/*
 * Holds an Int name, an Int icon and two pay codes with three flags, of which only isNormal starts
 * true.
 */
package com.quanonor.mjg.bean.store

data class PayTypeBean(
    var name: Int = 0,
    var icon: Int = 0,
    var payType: Int = 0,
    var payTypeCodeId: Int = 0,
    var isNextPage: Boolean = false,
    var isSuccessPay: Boolean = false,
    var isNormal: Boolean = true //正常支付
)
