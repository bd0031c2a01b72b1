package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.schedulers.Schedulers

class DownloadEventBus {
    /**
     * d8 and he are one- and two-letter packages, so only the call shapes are shown here; both
     * buses wrap a g_2 built from PublishRelay.create().
     */
    private val _bus = SerializedRelay<DownloadEvent, DownloadEvent>(PublishRelay.create())

    fun send(o: DownloadEvent) = _bus.call(o)

    /**
     * Unlike DownloadStatusBus, subscription is moved onto the scheduler from a_2.c().
     */
    fun toObserverable() = _bus.subscribeOn(Schedulers.io())

    fun hasObservers() = _bus.hasObservers()
}
