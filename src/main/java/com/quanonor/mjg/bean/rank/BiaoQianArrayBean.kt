/*
 * Gson-mapped pair of the "biaoqian" and "bgcolor" string values from one JSON object.
 */
package com.quanonor.mjg.bean.rank

import com.google.gson.annotations.SerializedName

data class BiaoQianArrayBean(
    @SerializedName("biaoqian")
    var biaoqian: String? = "",

    @SerializedName("bgcolor")
    var bgcolor: String? = ""
)
