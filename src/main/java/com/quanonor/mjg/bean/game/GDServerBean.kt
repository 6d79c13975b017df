/*
 * One server entry; begintime, serverid and servername stay as the strings the JSON gives.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class GDServerBean(
    @SerializedName("begintime")
    var begintime: String? = "",
    @SerializedName("serverid")
    var serverid: String? = "",
    @SerializedName("servername")
    var servername: String? = ""
)
