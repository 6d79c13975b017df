package com.quanonor.mjg.http

import com.google.gson.Gson
import com.quanonor.mjg.extend.method.logE
import java.lang.reflect.Type

object GsonUtils {
    private val gson = Gson()

    fun getGson(): Gson = gson

    /**
     * Never null and never throws: an empty, null or unreadable body gives the object of "{}"
     * (a BaseBean whose isOk() is false). secret marks a body holding credentials (token, auth,
     * download links); it is kept out of the log when it can't be read.
     */
    fun <T> parseJson(json: String, type: Type, secret: Boolean = false): T {
        try {
            val t: T? = gson.fromJson(json, type)
            if (t != null) return t
        } catch (e: Exception) {
            logE("GsonUtils", if (secret) e.toString() else "$e: $json")
        }
        return gson.fromJson("{}", type)
    }
}
