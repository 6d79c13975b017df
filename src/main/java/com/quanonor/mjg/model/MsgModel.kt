/*
 * Publishes the latest message and an unread count as LiveData. setMsg raises the count before it
 * sets msg, so count observers are notified first.
 */
package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData
import com.quanonor.mjg.db.MessageBean

object MsgModel {
    val msg = MutableLiveData<MessageBean>()
    val noReadCount = MutableLiveData<Int>()

    init {
        msg.value = null
        noReadCount.value = 0
    }

    fun setMsg(messageBean: MessageBean) {
        add()
        msg.value = messageBean
    }

    fun initCount(count: Int) {
        noReadCount.value = count
    }

    /**
     * The count stops at zero, so reading at 0 keeps 0, and a null value counts as 0.
     */
    fun read() {
        var count = noReadCount.value ?: 0
        count--
        if (count < 0) {
            count = 0
        }
        noReadCount.value = count
    }

    /**
     * A negative stored count is treated as 0 before adding, so -3 becomes 1.
     */
    fun add() {
        var count = noReadCount.value ?: 0
        if (count < 0) {
            count = 0
        }
        count++
        noReadCount.value = count
    }

    fun readAll() {
        noReadCount.value = 0
    }
}
