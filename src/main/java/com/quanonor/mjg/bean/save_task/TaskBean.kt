/*
 * Gson maps the JSON keys "1" to "4" onto t1 to t4, because Kotlin names cannot start with a
 * digit.
 */
package com.quanonor.mjg.bean.save_task

import com.google.gson.annotations.SerializedName

data class TaskBean(
    @SerializedName("1")
    var t1: Int? = 0,
    @SerializedName("2")
    var t2: Int? = 0,
    @SerializedName("3")
    var t3: Int? = 0,
    @SerializedName("4")
    var t4: Int? = 0
)
