/*
 * Builds the update, plugin and APK directory paths under the app's external cache directory, or
 * under the internal cache when no external one exists; each path ends with a slash.
 */
package com.quanonor.mjg.download

import com.blankj.utilcode.util.Utils

object PathUtil {

    fun getUpdateDirectorPath(): String {
        return ((Utils.getApp().externalCacheDir?.absolutePath ?: Utils.getApp().cacheDir.absolutePath) + "/update/")
    }

    fun getPluginDirectorPath(): String {
        return ((Utils.getApp().externalCacheDir?.absolutePath ?: Utils.getApp().cacheDir.absolutePath) + "/plugin/")
    }

    fun getApkDirectorPath(): String {
        return ((Utils.getApp().externalCacheDir?.absolutePath ?: Utils.getApp().cacheDir.absolutePath) + "/apks/")
    }

}
