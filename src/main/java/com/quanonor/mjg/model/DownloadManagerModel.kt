package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData

object DownloadManagerModel {
    val obj = MutableLiveData<Any>()

    private val ACTION_ADD_DOWNLOAD = 1
    private val ACTION_READ_DOWNLOAD = 2

    fun notifyDownload(any: Any) {
        obj.value = any
    }

    fun getACTION_ADD_DOWNLOAD() = ACTION_ADD_DOWNLOAD

    fun getACTION_READ_DOWNLOAD() = ACTION_READ_DOWNLOAD
}
