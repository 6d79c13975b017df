package com.quanonor.mjg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.quanonor.mjg.db.MessageBean
import com.quanonor.mjg.db.MessageDb
import com.quanonor.mjg.model.MsgModel
import com.quanonor.mjg.utils.BadgerUtils
import pushchannel.PushService

/**
 * The app's receiver of pushed messages (registered in the manifest). The payload is a message as
 * MessageBean holds it (mid, page_type, add_time in seconds, title, msg, newsid, gameid,
 * comment_id, verify_status, read): kept in MessageDb, the unread count and latest message in
 * MsgModel, the launcher badge through BadgerUtils.
 */
class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != PushService.ACTION_MESSAGE) return
        val json = intent.getStringExtra(PushService.EXTRA_MESSAGE) ?: return
        val bean = try {
            Gson().fromJson(json, MessageBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        MessageDb.saveMessage(bean)
        MsgModel.setMsg(bean)
        BadgerUtils.setNum()
    }
}
