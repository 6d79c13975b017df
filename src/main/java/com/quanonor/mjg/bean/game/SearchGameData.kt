/*
 * Holds a parsed search response: recommended games under "gamelist" and matched games under
 * "search_result".
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class SearchGameData(
    @SerializedName("gamelist")
    var gamelist: List<SearchRecommendGameBean>? = ArrayList(),
    @SerializedName("search_result")
    var searchResult: List<SearchGameBean>? = ArrayList()
)
