package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.Observable

/**
 * Bus for handling requests in a thread safe manner.
 */
class RequestBus {
    /**
     * The serialized relay makes concurrent send calls safe. PublishRelay emits only to current
     * subscribers and never emits an error or completion event.
     */
    private val _bus: SerializedRelay<Any, Any> = SerializedRelay(PublishRelay.create<Any>())

    /**
     * Whether or not the bus currently has any observers.
     *
     * @return Boolean value indicating whether the bus currently has observers.
     */
    fun hasObservers(): Boolean {
        return _bus.hasObservers()
    }

    /**
     * Sends an event to to the bus.
     *
     * @param o The event to send to the bus.
     */
    fun send(o: Any) {
        // An event sent while no one is subscribed is dropped, and hasObservers can be checked
        // first to avoid that.
        return _bus.call(o)
    }

    /**
     * Exposes the bus as an [Observable] for listening to requests.
     *
     * @return An [Observable] for listening to events in the bus.
     */
    fun toObservable(): Observable<Any> {
        // Subscribers receive only events sent after they subscribe.
        return _bus
    }
}
