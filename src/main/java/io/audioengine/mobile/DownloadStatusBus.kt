/*
 * Pushes each DownloadStatus to whoever is subscribed at send time through a serialized
 * PublishRelay; nothing is replayed to later subscribers, and no scheduler is applied.
 */
package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.Observable

class DownloadStatusBus {
    private val _bus = SerializedRelay<DownloadStatus, DownloadStatus>(PublishRelay.create())

    fun send(o: DownloadStatus) = _bus.call(o)

    fun toObservable(): Observable<DownloadStatus> = _bus

    fun hasObservers() = _bus.hasObservers()
}
