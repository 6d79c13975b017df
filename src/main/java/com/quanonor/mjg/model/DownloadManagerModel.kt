/*
 * Holds one app-wide LiveData of download actions, and notifyDownload sets it on the main thread.
 */
package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData

object DownloadManagerModel {
    val action = MutableLiveData<Any>()

    val ACTION_ADD_DOWNLOAD = 1
    val ACTION_READ_DOWNLOAD = 2

    fun notifyDownload(value: Any) {
        action.value = value
    }
}
