package com.quanonor.mjg.bean.share

import com.google.gson.annotations.SerializedName

/**
 * @Description: Json 对应 data
 */
data class ShareInfo(
    @SerializedName("invite_info")
    var inviteInfo: InviteInfo? = InviteInfo()
)
