package com.quanerel.whitelabel.managers.busses

import com.quanerel.whitelabel.model.SleepEvent
import f9.a_2
import f9.c_2
import p8.d_2
import p8.g_2

/**
 * This is a Kotlin object, so all senders and listeners of sleep-timer events across the process
 * share this single bus instance.
 */
object SleepTimerBus {

    val bus: c_2<SleepEvent> = a_2.m<SleepEvent>().k()
    val scheduler: g_2 = r8.a_2.a()

    // Observable and Observer - RxBus
    fun observable(): d_2<SleepEvent> {
        return bus.e(scheduler)
    }

    fun send(event: SleepEvent) {
        bus.onNext(event)
    }
}
