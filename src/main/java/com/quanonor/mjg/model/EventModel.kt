package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData

/**
 * Holds an app-wide boolean LiveData that starts false and is set through setFloatKey on the main
 * thread.
 */
object EventModel {

    val floatKey = MutableLiveData<Boolean>()

    init {
        floatKey.value = false
    }

    fun setFloatKey(key: Boolean) {
        floatKey.value = key
    }
}
