package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.schedulers.Schedulers

class DownloadEventBus {
    /**
     * Both buses wrap a SerializedRelay built from PublishRelay.create().
     */
    private val _bus = SerializedRelay<DownloadEvent, DownloadEvent>(PublishRelay.create())

    fun send(o: DownloadEvent) = _bus.call(o)

    /**
     * Unlike DownloadStatusBus, subscription is moved onto the io scheduler.
     */
    fun toObservable() = _bus.subscribeOn(Schedulers.io())

    fun hasObservers() = _bus.hasObservers()
}
