/*
 * Holds one label text and its background color, decoded by Gson.
 */
package com.quanonor.mjg.bean.mygame

import com.google.gson.annotations.SerializedName

data class Biaoqianarr(
    @SerializedName("bgcolor")
    var bgcolor: String? = "",
    @SerializedName("biaoqian")
    var biaoqian: String? = ""
)
