/*
 * Generic response wrapper with state, msg and data; isOk is true only when state equals "ok".
 */
package com.quanonor.mjg.bean

import com.google.gson.annotations.SerializedName

data class BaseBean<T>(
        @SerializedName("state")
        var state: String? = "",
        @SerializedName("msg")
        var msg: String? = "",
        @SerializedName("data")
        var data: T? = null
) {
    fun isOk(): Boolean {
        return state == "ok"
    }
}
