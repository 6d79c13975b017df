package com.quanonor.mjg.http

import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.ToastUtils
import org.json.JSONObject

/**
 * The server answers a request whose login token is no longer valid with
 * {"state":"token_failure", "msg": ...}.
 */
object CheckLoginJson {
    const val TOKEN_FAILURE = "token_failure"

    fun isNotTokenFailure(response: Response<String>?): Boolean = isNotTokenFailure(response?.body())

    /**
     * False on a token-failure answer; then, unless signOut is false, the signed-in user is
     * signed out. True for anything else, an empty or unreadable body included.
     */
    fun isNotTokenFailure(json: String?, signOut: Boolean = true): Boolean {
        if (json.isNullOrEmpty()) return true
        val state = try {
            JSONObject(json).optString("state")
        } catch (e: Exception) {
            return true
        }
        if (state != TOKEN_FAILURE) return true
        if (signOut && UserInfoModel.isLogin()) {
            UserInfoModel.logOut()
            ToastUtils.showShort(R.string.toast_token_failure)
        }
        return false
    }
}
