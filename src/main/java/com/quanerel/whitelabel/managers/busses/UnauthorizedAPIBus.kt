/*
 * Forwards Boolean events from send to every current subscriber of observable, which handles them
 * on the Android main thread.
 */
package com.quanerel.whitelabel.managers.busses

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

object UnauthorizedAPIBus {

    /**
     * A single shared subject, so all callers of send and observable use the same stream; past
     * events are not replayed.
     */
    val bus: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()
    val scheduler: Scheduler = AndroidSchedulers.mainThread()

    // Observable and Observer - RxBus
    fun observable(): Observable<Boolean> {
        return bus.observeOn(scheduler)
    }

    fun send(event: Boolean) {
        bus.onNext(event)
    }

}
