package com.quanonor.mjg.utils

import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.quanonor.mjg.db.MessageDb

/**
 * The launcher icon's badge: the number of unread messages in MessageDb, announced with the
 * badge broadcast that launchers supporting badges listen to.
 */
object BadgerUtils {
    fun setNum() {
        val app = Utils.getApp()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)?.component ?: return
        app.sendBroadcast(
            Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", MessageDb.getUnreadCount())
                .putExtra("badge_count_package_name", app.packageName)
                .putExtra("badge_count_class_name", launcher.className)
        )
    }
}
