/*
 * Loads a click-count bean from Hawk the first time the object is used, and each change is written
 * straight back through saveEvent.
 */
package com.quanonor.mjg.model

import com.quanonor.mjg.bean.EventAnalyticsBean
import com.orhanobut.hawk.Hawk

object EventAnalyticsModel {
    const val EVENT_KEY = "event_key"

    var event: EventAnalyticsBean

    init {
        event = Hawk.get(EVENT_KEY, EventAnalyticsBean())
    }

    fun clear() {
        event = EventAnalyticsBean()
        saveEvent()
    }

    fun saveEvent() {
        Hawk.put(EVENT_KEY, event)
    }

    fun addAEvent() {
        event.c_btn_a = event.c_btn_a + 1
        saveEvent()
    }
}
