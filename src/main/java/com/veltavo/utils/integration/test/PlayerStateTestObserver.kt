/*
 * Holds the player's playback-state holder and a CompositeDisposable, and exposes release() for
 * the owner to call when it is finished.
 */
package com.veltavo.utils.integration.test

import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import io.reactivex.disposables.CompositeDisposable

class PlayerStateTestObserver(
  private val playerStateObservable: BehaviorStateHolder<PlaybackState>
) {

  private val disposables = CompositeDisposable()

  fun release() {
  }
}
