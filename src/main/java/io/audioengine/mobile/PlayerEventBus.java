/*
 * Broadcasts playback events to the current subscribers only, without replay; the serialized
 * wrapper lets several threads call send.
 */
package io.audioengine.mobile;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import rx.Observable;

class PlayerEventBus {
  private final SerializedRelay<PlaybackEvent, PlaybackEvent> _bus = new SerializedRelay<>(PublishRelay.create());

  public boolean hasObservers() {
    return _bus.hasObservers();
  }

  public void send(PlaybackEvent o) {
    _bus.call(o);
  }

  public Observable<PlaybackEvent> toObservable() {
    return _bus;
  }
}
