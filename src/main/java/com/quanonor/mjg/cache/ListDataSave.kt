package com.quanonor.mjg.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Lists of strings kept as JSON in the shared preferences file prefsName, one list per tag.
 */
class ListDataSave(ctx: Context, prefsName: String) {
    private val prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /** The stored list, or an empty one. */
    fun getDataList(tag: String): MutableList<String> {
        val json = prefs.getString(tag, null) ?: return mutableListOf()
        return try {
            Gson().fromJson<MutableList<String>>(json, object : TypeToken<MutableList<String>>() {}.type) ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    fun setDataList(tag: String, list: List<String>) {
        prefs.edit().putString(tag, Gson().toJson(list)).apply()
    }
}
