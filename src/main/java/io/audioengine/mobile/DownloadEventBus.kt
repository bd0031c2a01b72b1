package io.audioengine.mobile

import d8.c_2
import d8.g_2
import he.a_2

class DownloadEventBus {
    /**
     * d8 and he are one- and two-letter packages, so only the call shapes are shown here; both
     * buses wrap a g_2 built from c_2.g0().
     */
    private val _bus = g_2<DownloadEvent, DownloadEvent>(c_2.g0())

    fun send(o: DownloadEvent) = _bus.call(o)

    /**
     * Unlike DownloadStatusBus, subscription is moved onto the scheduler from a_2.c().
     */
    fun toObserverable() = _bus.subscribeOn(a_2.c())

    fun hasObservers() = _bus.f0()
}
