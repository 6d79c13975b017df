package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData

/**
 * Holds an app-wide integer LiveData that starts at 0 and is changed through setState on the main
 * thread.
 */
object HomeTaskModel {
    val state = MutableLiveData<Int>()

    init {
        state.value = 0
    }

    fun setState(state: Int) {
        this.state.value = state
    }
}
