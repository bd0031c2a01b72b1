/*
 * Passes SleepEvent values from send to all current subscribers of observable on the Android main
 * thread; an event sent while nobody subscribes is dropped.
 */
package com.quanerel.whitelabel.managers.busses

import com.quanerel.whitelabel.model.SleepEvent
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

object SleepTimerBus {

    /**
     * Serialized, so send may be called from background threads as well as the main thread.
     */
    val bus: Subject<SleepEvent> = PublishSubject.create<SleepEvent>().toSerialized()
    val scheduler: Scheduler = AndroidSchedulers.mainThread()

    // Observable and Observer - RxBus
    fun observable(): Observable<SleepEvent> {
        return bus.observeOn(scheduler)
    }

    fun send(event: SleepEvent) {
        bus.onNext(event)
    }
}
