/*
 * Wraps a search response: recommended games under gamelist and matched entries under
 * search_result.
 */
package com.quanonor.mjg.bean.game

import com.google.gson.annotations.SerializedName

/**
 * Both lists default to empty when their key is absent.
 */
data class SearchCardData(
    @SerializedName("gamelist")
    var gamelist: List<SearchRecommendGameBean>? =ArrayList(),
    @SerializedName("search_result")
    var searchResult: List<SearchCardBean>? = ArrayList()
)
