/*
 * Wraps the "list" array of score history records from one response.
 */
package com.quanonor.mjg.bean.score

import com.google.gson.annotations.SerializedName

data class ScoreLogBean(
    @SerializedName("list")
    var list: List<ScoreInfoBean>? = ArrayList(),


)
