/*
 * Gson-parsed search response that pairs a gamelist of SearchRecommendGameBean with the
 * search_result list of SearchActiveBean items.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

data class SearchActiveData(
    @SerializedName("gamelist")
    var gamelist: List<SearchRecommendGameBean>? = ArrayList(),
    @SerializedName("search_result")
    var searchResult: List<SearchActiveBean>? = ArrayList()
)
