package io.audioengine.mobile;

import d8.a_2;

import rx.e_2;

class PlayerStateBus {
  /**
   * New subscribers get the latest state at once, IDLE until the first send.
   */
  private final a_2<PlayerState> _bus = a_2.h0(PlayerState.IDLE);

  public boolean hasObservers() {
    return _bus.f0();
  }

  public void send(PlayerState o) {
    _bus.call(o);
  }

  public e_2<PlayerState> toObserverable() {
    return _bus;
  }

}
