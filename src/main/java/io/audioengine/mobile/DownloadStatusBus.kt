package io.audioengine.mobile

import d8.c_2
import d8.g_2
import rx.Observable

class DownloadStatusBus {
    private val _bus = g_2<DownloadStatus, DownloadStatus>(c_2.g0())

    fun send(o: DownloadStatus) = _bus.call(o)

    /**
     * This returns the bus itself, with no scheduler change.
     */
    fun toObserverable(): Observable<DownloadStatus> = _bus

    fun hasObservers() = _bus.f0()
}
