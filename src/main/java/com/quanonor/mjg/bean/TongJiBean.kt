/*
 * Record of position_id, position_extend_id and click_num, which default to 0, 1 and 1.
 */
package com.quanonor.mjg.bean

import com.google.gson.annotations.SerializedName

data class TongJiBean(
    @SerializedName("position_id")
    var position_id: Int = 0,
    @SerializedName("position_extend_id")
    var position_extend_id: Int = 1,
    @SerializedName("click_num")
    var click_num: Int = 1
)
