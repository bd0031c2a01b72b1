package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.model.Credentials

import f9.a_2
import f9.c_2

import p8.d_2
import p8.g_2

object LinkCredentialBus {

    val bus: c_2<Credentials> = a_2.m<Credentials>().k()
    val scheduler: g_2 = r8.a_2.a()
    /**
     * Holds the most recent credentials so late subscribers can read what was already sent.
     */
    var lastValue: Credentials? = null

    /**
     * Events are delivered on the shared scheduler rather than the sender's thread.
     */
    fun observable(): d_2<Credentials> = bus.e(scheduler)

    fun send(creds: Credentials) {
        lastValue = creds
        bus.onNext(creds)
    }
}
