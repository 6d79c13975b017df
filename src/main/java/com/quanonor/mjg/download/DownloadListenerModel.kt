/*
 * Shared mutable map from string keys to DownInstallListener instances.
 */
package com.quanonor.mjg.download

object DownloadListenerModel {
    val map = HashMap<String, DownInstallListener>()
}
