/*
 * Gson maps the JSON keys bgcolor and biaoqian onto these nullable strings, which default to
 * empty.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class Biaoqianarr (
    @SerializedName("bgcolor")
    var bgcolor:String? = "",
    @SerializedName("biaoqian")
    var biaoqian:String? = ""
)
