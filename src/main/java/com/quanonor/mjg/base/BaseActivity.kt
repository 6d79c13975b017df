/*
 * Base screen that applies the saved locale to the context, then in onCreate sets the theme,
 * scales to a 360-wide design, inflates mLayoutResId and finally calls the subclass hook
 * doInitOnCreate. The instance is registered on RxBus only between onStart and onStop. getUserInfo
 * throttles a user-info request to one per 30 seconds unless forced. On a successful reply it
 * parses a BaseBean<UserInfo>, stores the credentials in the default MMKV and passes the data to
 * UserInfoModel.
 */
package com.quanonor.mjg.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.google.gson.reflect.TypeToken
import com.hwangjr.rxbus.RxBus
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.app.LocalManageUtil
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.tencent.mmkv.MMKV
import me.yokeyword.fragmentation.SupportActivity

abstract class BaseActivity : SupportActivity() {
    abstract fun doInitOnCreate()

    //用户信息接口最后请求时间
    var lastRequestTime = System.currentTimeMillis()

    abstract var mLayoutResId: Int

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView so the inflated views use this theme.
        setTheme(R.style.ActivityTheme)
        super.onCreate(savedInstanceState)

        // Runs before setContentView so the layout is inflated with the adapted metrics.
        AdaptScreenUtils.adaptWidth(resources, 360)

        setContentView(mLayoutResId)
        // Called last, so subclasses can already find views from mLayoutResId.
        doInitOnCreate()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the registration is balanced on every start/stop
        // cycle.
        RxBus.get().register(this)
    }

    override fun onStop() {
        super.onStop()
        RxBus.get().unregister(this)
    }

    fun getUserInfo(username: String, token: String, isForce: Boolean = false) {
        //三十秒内请求不会重复加载
        val curTime = System.currentTimeMillis()
        // Example: if the last request was at t=0, a call at t=20000 returns early, and a call at
        // t=31000 proceeds and sets lastRequestTime to 31000. The time is updated even if username
        // or token is empty and nothing is sent.
        if (isForce || curTime - lastRequestTime > 30 * 1000) {
            lastRequestTime = curTime
        } else {
            return
        }
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
            HttpApiHelper.getUserInfo(
                username,
                token,
                object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (CheckLoginJson.isNotTokenFailure(response)) {
                            val result = response?.body() ?: ""
                            if (result.isEmpty()) return
                            // An anonymous TypeToken subclass keeps the generic UserInfo type for
                            // Gson.
                            val userType = object : TypeToken<BaseBean<UserInfo>>() {}.type
                            val userInfo: BaseBean<UserInfo> = GsonUtils.parseJson(
                                result,
                                userType,
                                true
                            )
                            if (userInfo.isOk()) {
                                userInfo.data?.let { info ->
                                    MMKV.defaultMMKV().encode("login_last_username", username)
                                    // Both username keys get the same value, and a null token or
                                    // auth is stored as an empty string.
                                    MMKV.defaultMMKV().encode("login_username", username)
                                    MMKV.defaultMMKV().encode("login_token", info.token ?: "")
                                    MMKV.defaultMMKV().encode("login_auth", info.auth ?: "")
                                    UserInfoModel.updateUser(info)
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}
