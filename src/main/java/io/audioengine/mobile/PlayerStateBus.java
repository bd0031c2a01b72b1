/*
 * Holds the player state, starting at IDLE, and replays the latest state to each new subscriber
 * before later updates.
 */
package io.audioengine.mobile;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Observable;

class PlayerStateBus {
  private final BehaviorRelay<PlayerState> _bus = BehaviorRelay.create(PlayerState.IDLE);

  public boolean hasObservers() {
    return _bus.hasObservers();
  }

  public void send(PlayerState o) {
    _bus.call(o);
  }

  public Observable<PlayerState> toObservable() {
    return _bus;
  }

}
