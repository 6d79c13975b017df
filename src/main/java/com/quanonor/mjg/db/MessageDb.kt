/*
 * Keeps each pushed message as its full JSON, plus key columns for ordering and read state. A
 * single helper is opened lazily against the application context and reused for every call.
 */
package com.quanonor.mjg.db

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson

/**
 * The messages kept on the device (SQLite "messages.db"), newest first, with their read marks.
 */
object MessageDb {

    private class Helper(val ctx: Context) : SQLiteOpenHelper(ctx, "messages.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // read is stored in its own column so that read marks change without rewriting the
            // JSON.
            db.execSQL("CREATE TABLE message (mid TEXT PRIMARY KEY, add_time INTEGER, read INTEGER, json TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private var helper: Helper? = null

    private fun db(): SQLiteDatabase {
        val app = Utils.getApp()
        // The helper is rebuilt only if the application object has changed.
        val h = helper?.takeIf { it.ctx === app } ?: Helper(app).also { helper = it }
        return h.writableDatabase
    }

    /** Stores bean; a message with the same mid is replaced. */
    fun saveMessage(bean: MessageBean) {
        val values = ContentValues()
        values.put("mid", bean.mid)
        values.put("add_time", bean.add_time)
        values.put("read", bean.read)
        values.put("json", Gson().toJson(bean))
        // With CONFLICT_REPLACE, a message pushed again under the same mid resets its read mark to
        // the bean's own value.
        db().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getMessages(): List<MessageBean> {
        val list = mutableListOf<MessageBean>()
        db().query("message", arrayOf("json", "read"), null, null, null, null, "add_time DESC").use {
            while (it.moveToNext()) {
                // A row whose JSON parses to null is skipped instead of failing the whole list.
                val bean = Gson().fromJson(it.getString(0), MessageBean::class.java) ?: continue
                // The column overrides the read value inside the JSON, which still holds the value
                // it had when the message was saved.
                bean.read = it.getInt(1)
                list.add(bean)
            }
        }
        return list
    }

    fun readMessage(mid: String) {
        val values = ContentValues()
        values.put("read", 1)
        db().update("message", values, "mid = ?", arrayOf(mid))
    }

    fun readAll() {
        val values = ContentValues()
        values.put("read", 1)
        db().update("message", values, null, null)
    }

    /**
     * Counts rows whose read is exactly 0.
     */
    fun getUnreadCount(): Int = DatabaseUtils.queryNumEntries(db(), "message", "read = ?", arrayOf("0")).toInt()
}
