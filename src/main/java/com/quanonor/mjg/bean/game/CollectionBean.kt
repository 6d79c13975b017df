/*
 * Holds one parsed game collection: its text fields plus its games as HomeGameBean items, each
 * mapped by Gson from the JSON key named in its annotation.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName
import com.quanonor.mjg.bean.home.HomeGameBean

data class CollectionBean(
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("game_type")
    var gameType: String? = "",
    @SerializedName("labels")
    var labels: String? = "",
    @SerializedName("list")
    var list: List<HomeGameBean>? = ArrayList(),
    @SerializedName("pic")
    var pic: String? = "",
    @SerializedName("title")
    var title: String? = ""
)
