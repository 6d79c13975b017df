/*
 * Gson fills these nullable fields from the named JSON keys; currency_code defaults to the string
 * "0", the rest to zero.
 */
package com.quanonor.mjg.bean.store

import com.google.gson.annotations.SerializedName

data class PayRecommendArr(
    @SerializedName("currency_code")
    var currencyCode: String? = "0",

    @SerializedName("paytype")
    var paytype: Int? = 0,

    @SerializedName("is_success_pay")
    var isSuccessPay: Int ?= 0,

    @SerializedName("paytype_code_id")
    var paytypeCodeId: Int ?= 0
)
