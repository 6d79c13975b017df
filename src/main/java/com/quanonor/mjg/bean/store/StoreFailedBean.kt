/*
 * Holds the store response's "fail_pay_max" string for Gson, defaulting empty.
 */
package com.quanonor.mjg.bean.store

import com.google.gson.annotations.SerializedName

data class StoreFailedBean(@SerializedName("fail_pay_max") var failPayMax: String? = "")
