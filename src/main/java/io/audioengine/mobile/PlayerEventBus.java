package io.audioengine.mobile;

import d8.a_2;
import d8.g_2;

import rx.e_2;

class PlayerEventBus {
  /**
   * Every event reaches all current subscribers through the wrapped subject.
   */
  private final g_2<PlaybackEvent, PlaybackEvent> _bus = new g_2<>(a_2.g0());

  public boolean hasObservers() {
    return _bus.f0();
  }

  public void send(PlaybackEvent o) {
    _bus.call(o);
  }

  public e_2<PlaybackEvent> toObserverable() {
    return _bus;
  }
}
