/*
 * Turns a sorted map into a "key=value&..." string, used for both the payload and an MD5 signature
 * over that string plus a fixed suffix.
 */
package com.quanonor.mjg.http

import com.blankj.utilcode.util.EncryptUtils
import java.util.TreeMap

object SignUtils {
    fun getSignKey(map: TreeMap<String, String>): String {
        val string = mapToString(map)
        return EncryptUtils.encryptMD5ToString(string + "SIGN_SALT_PLACEHOLDER")
    }

    /**
     * Keys follow TreeMap order, e.g. {b=2, a=1} gives "a=1&b=2", and an empty map gives "".
     */
    fun mapToString(map: TreeMap<String, String>): String {
        val set = map.keys
        var str = ""
        set.forEach {
            str += "$it=${map[it]}&"
        }
        str = str.removeSuffix("&")
        return str
    }
}
