/*
 * A closed set of singleton cast connection states that observers can match exhaustively.
 */
package com.veltavo.player.cast.state

/**
 * Cast states
 */
sealed class CastState {
    object Unknown : CastState()
    object NoDevices : CastState()
    object NotConnected : CastState()
    object Connecting : CastState()
    object Connected : CastState()
}
