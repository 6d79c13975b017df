/*
 * Base for response wrappers that parse a JSON string and keep the parsed object along with its
 * state and msg values.
 */
package com.quanonor.mjg.bean.base

import org.json.JSONObject

abstract class HttpEntity(var jsonObject: JSONObject? = null, var state: String? = "err", var msg: String? = "") {


    constructor(json: String?) : this() {

        // If parsing throws, state stays "err" and msg stays empty; once parsed, a missing state
        // or msg becomes "err".
        try {
            jsonObject = JSONObject(json)
            state = this.jsonObject?.optString("state", "err") ?: "err"

            msg = this.jsonObject?.optString("msg", "err") ?: "err"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
