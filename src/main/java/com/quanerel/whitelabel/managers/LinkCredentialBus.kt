/*
 * A process-wide bus that delivers Credentials to subscribers on the Android main thread. Because
 * a PublishSubject does not replay past items, send also keeps the latest value in lastValue for
 * subscribers that join later.
 */
package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.model.Credentials

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

object LinkCredentialBus {

    /**
     * Serializing the subject lets send be called from several threads at once.
     */
    val bus: Subject<Credentials> = PublishSubject.create<Credentials>().toSerialized()
    val scheduler: Scheduler = AndroidSchedulers.mainThread()
    var lastValue: Credentials? = null

    fun observable(): Observable<Credentials> = bus.observeOn(scheduler)

    fun send(creds: Credentials) {
        lastValue = creds
        bus.onNext(creds)
    }
}
