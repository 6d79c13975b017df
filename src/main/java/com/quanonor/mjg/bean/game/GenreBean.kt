/*
 * Holds one genre record for Gson, where SerializedName maps each snake-case JSON key to a
 * nullable string property.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class GenreBean(
    @SerializedName("app_show")
    var appShow: String? = "",
    @SerializedName("genre_type")
    var genreType: String? = "",
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("name")
    var name: String? = "",
)
