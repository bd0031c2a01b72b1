package com.quanerel.whitelabel.managers.busses

import f9.a_2
import f9.c_2
import p8.d_2
import p8.g_2

/**
 * This is a Kotlin object, so every sender and every listener across the process shares this
 * single bus instance.
 */
object ReviewBus {

    val bus: c_2<Boolean> = a_2.m<Boolean>().k()
    val scheduler: g_2 = r8.a_2.a()

    // Observable and Observer - RxBus
    fun observable(): d_2<Boolean> {
        return bus.e(scheduler)
    }

    fun send(event: Boolean) {
        bus.onNext(event)
    }

}
