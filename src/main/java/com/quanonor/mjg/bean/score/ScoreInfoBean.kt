/*
 * One score history record; the type property is read from the JSON key "mGameType", and addTime
 * is numeric.
 */
package com.quanonor.mjg.bean.score

import com.google.gson.annotations.SerializedName

data class ScoreInfoBean(
    @SerializedName("add_time")
    var addTime: Long? = 0,
    @SerializedName("amount")
    var amount: String? = "",
    @SerializedName("remark")
    var remark: String? = "",
    @SerializedName("mGameType")
    var type: String? = "",

)
