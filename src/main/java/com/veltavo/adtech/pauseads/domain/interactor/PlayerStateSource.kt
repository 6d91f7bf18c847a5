package com.veltavo.adtech.pauseads.domain.interactor

import kotlinx.coroutines.flow.StateFlow

internal interface PlayerStateSource {
  /**
   * Being a StateFlow, it gives new collectors the current value at once.
   */
  val playerState: StateFlow<PlayerState>
  val playbackEvents: StateFlow<StreamState>
  val isAdPlaying: StateFlow<Boolean>
  val userInteractions: StateFlow<UserInteraction>
}
