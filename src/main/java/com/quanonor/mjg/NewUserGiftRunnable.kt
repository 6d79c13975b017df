/*
 * Run through InitOnCreateObserver, this asks the server for the new-user gift of the signed-in
 * user. It shows the gift through the activity published in DownloadModel, and drops the answer if
 * no live activity is published. "Don't show again" stores new_user_gift_not_show in MMKV.
 */
package com.quanonor.mjg

import android.app.AlertDialog
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.game.VipMtBean
import com.quanonor.mjg.download.DownloadModel
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.tencent.mmkv.MMKV

/**
 * Claims the new-user gift for the signed-in user and shows what it holds, with a "don't show
 * again" that stops later checks. The observer keeps its activity private, so the dialog goes to
 * the activity that DownloadModel holds.
 */
class NewUserGiftRunnable(observer: InitOnCreateObserver) : Runnable {

    override fun run() {
        // Guests send no request.
        if (!UserInfoModel.isLogin()) return
        HttpApiHelper.getNewUserGift(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val body = response?.body() ?: ""
                // The activity is looked up when the answer arrives, not when the request is made,
                // so the latest live instance gets the dialog.
                val activity = DownloadModel.activity ?: return
                if (body.isEmpty() || activity.isFinishing) return
                val bean: BaseBean<VipMtBean> =
                    GsonUtils.parseJson(body, object : TypeToken<BaseBean<VipMtBean>>() {}.type)
                // A missing gift or a failed answer shows nothing.
                val gift = bean.data ?: return
                if (!bean.isOk()) return
                // Empty texts are left out, and each coupon name gets its own line; with nothing
                // present, the message is blank.
                val lines = mutableListOf<String>()
                gift.content?.takeIf { it.isNotEmpty() }?.let { lines.add(it) }
                gift.goldExplain?.takeIf { it.isNotEmpty() }?.let { lines.add(it) }
                gift.intergralExplain?.takeIf { it.isNotEmpty() }?.let { lines.add(it) }
                gift.couponNames?.let { lines.addAll(it) }
                AlertDialog.Builder(activity)
                    .setTitle(gift.title?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.main_new_user_gift_title))
                    .setMessage(lines.joinToString("\n"))
                    .setPositiveButton(R.string.main_ok, null)
                    .setNegativeButton(R.string.main_not_show_again) { _, _ ->
                        MMKV.defaultMMKV().encode("new_user_gift_not_show", true)
                    }
                    .show()
            }
        })
    }
}
