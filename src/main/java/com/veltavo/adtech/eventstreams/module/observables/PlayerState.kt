package com.veltavo.adtech.eventstreams.module.observables

/**
 * Where the ad playback stands in the progress state machine (see transitionState).
 */
internal sealed class PlayerState {
    object Initial : PlayerState()
    object Playing : PlayerState()
    object Paused : PlayerState()
    object Seeking : PlayerState()
    object Stopped : PlayerState()
}
