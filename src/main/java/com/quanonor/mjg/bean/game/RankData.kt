/*
 * Gson-parsed ranking payload that holds two RankBean lists, read from the JSON keys hotlist and
 * newlist.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName
import com.quanonor.mjg.bean.rank.RankBean

data class RankData(
    @SerializedName("hotlist")
    var hotlist: List<RankBean>? = ArrayList(),
    @SerializedName("newlist")
    var newlist: List<RankBean>? = ArrayList(),
)
