/*
 * Pairs recommended games with server-search results under the same JSON keys as the game search
 * response.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class SearchServerData(
    @SerializedName("gamelist")
    var gamelist: List<SearchRecommendGameBean>? = ArrayList(),
    @SerializedName("search_result")
    var searchResult: List<SearchServerBean>? = ArrayList()
)
