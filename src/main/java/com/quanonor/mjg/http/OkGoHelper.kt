/*
 * Builds and sends one signed, encrypted POST request from the caller's TreeMap. It adds client,
 * channel and appid fields, the Base64 form of the collected tracking JSON, login credentials and
 * a special flag, then URL-encodes each non-empty value. SignUtils signs the result, and the whole
 * query string is DES-encoded into a single "data" parameter. The caller's map is changed in
 * place, and TongJiModel is cleared on every call.
 */
package com.quanonor.mjg.http

import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.extend.method.logE
import com.quanonor.mjg.model.TongJiModel
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.TgidUtils
import com.quanonor.mjg.utils.ToastUtils
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.TreeMap

object OkGoHelper {

    /**
     * The "api" entry only supplies the request tag and the log label, and any files are posted
     * under "pics".
     */
    fun request(map: TreeMap<String, String>, scb: StringCallback, files: List<File> = emptyList()) {
        // Only a toast is shown here, and the request is still built and sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.toast_no_network_connected)
        }

        val api = map["api"]

        map["client_type"] = "android"
        map["ct"] = "android"
        // An appid supplied by the caller is kept, otherwise "3" is used.
        map.getOrPut("appid") { "3" }
        map["tgid"] = TgidUtils.getTgid()
        map["oldtgid"] = TgidUtils.getChannelFromApk()

        var position = TongJiModel.getJson()
        position =
            Base64.encode(position.toByteArray(Charset.forName("utf-8"))).removeSuffix("%3D")
        map["position_json"] = position
        // Clearing right after reading means the next request does not send the same tracking data
        // again.
        TongJiModel.clear()

        //用户标识数据
        val userInfo = UserInfoModel.getUserInfo()
        // Credentials are filled in only for a logged-in user when the caller gave no username; a
        // username from the caller is kept, along with any token it passed.
        if (UserInfoModel.isLogin() && map["username"].isNullOrEmpty()) {
            map["username"] = userInfo?.username ?: ""
            map["token"] = userInfo?.token ?: ""
        }

        try {
            if (userInfo != null) {
                map["is_special"] = userInfo.isSpecial.toString()
            } else {
                map["is_special"] = "0"
            }
        } catch (e: Exception) {
            map["is_special"] = "0"
        }

        // Only values of existing keys are replaced, so the key set is unchanged during the loop.
        // An encoding failure calls onError, but the loop goes on and the request is still sent.
        for (key in map.keys) {
            val value = map[key]
            try {
                if (!TextUtils.isEmpty(value)) {
                    map[key] = URLEncoder.encode(value, "UTF-8")
                }
            } catch (e: UnsupportedEncodingException) {
                val errorResponse = Response<String>()
                errorResponse.exception = e
                scb.onError(errorResponse)
            }
        }

        // The sign covers the encoded values without a "sign" key, and it is then added so that it
        // travels inside the DES payload.
        val sign = SignUtils.getSignKey(map)
        map["sign"] = sign
        val m = TreeMap<String, String>()

        val encode = DES.encode(SignUtils.mapToString(map))
        m["data"] = encode

        val url = HttpConfig.HTTP_URL
        // the login token is kept out of the log
        val logged = TreeMap(map)
        // A copy is made so that dropping the token for the log leaves the sent map unchanged.
        logged.remove("token")
        logE(api ?: "null", SignUtils.mapToString(logged))
        // Tagging by api lets the requests for one api be cancelled together through OkGo's tag.
        OkGo.post<String>(url).tag(api).params(m).addFileParams("pics", files).execute(scb)

    }

}
