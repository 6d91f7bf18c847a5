package com.veltavo.adtech.pauseads.domain.interactor

import kotlinx.coroutines.flow.SharedFlow

internal interface PlayerStateSource {
  /**
   * Shared flows: a replaying one gives new collectors the current value at once.
   */
  val playerState: SharedFlow<PlayerState>
  val playbackEvents: SharedFlow<StreamState>
  val isAdPlaying: SharedFlow<Boolean>
  val userInteractions: SharedFlow<UserInteraction>
}
