/*
 * Reacts to UserInfo updates for MainActivity. If a mMtRecordId is pending, it requests the VIP
 * reward. Otherwise it tracks the current uid, and when the uid changes for a logged-in user who
 * has not disabled the gift, it schedules NewUserGiftRunnable after five seconds.
 */
package com.quanonor.mjg

import android.arch.lifecycle.Observer
import android.os.Handler
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.model.UserInfoModel
import com.tencent.mmkv.MMKV

class InitOnCreateObserver(private val activity: MainActivity) : Observer<UserInfo> {
    override fun onChanged(userInfo: UserInfo?) {
        userInfo?.run {
            if (activity.mMtRecordId.isNullOrEmpty()) {
                // A null uid counts as -1, so a null uid while mCurrentUid is already -1 schedules
                // nothing.
                if (activity.mCurrentUid != (userInfo.uid ?: "-1")) {
                    activity.mCurrentUid = userInfo.uid ?: "-1"
                    if (
                            !MMKV.defaultMMKV()
                                    .getBoolean("new_user_gift_not_show", false)
                            && UserInfoModel.isLogin()
                    ) {
                        Handler().postDelayed(NewUserGiftRunnable(this@InitOnCreateObserver), 5000L)
                    }
                }
            }  else {
                activity.getVipMtReward(null, activity.mMtRecordId)
            }
        }
    }
}
