package com.veltavo.player.cast.state

import com.google.android.gms.cast.framework.CastState as CastStates

/**
 * Parse state values returned from [CastStateListener] and convert them into our custom [CastState] sealed class.
 */
internal object CastStateParser {

    /**
     * Any value outside the four known framework states maps to Unknown instead of failing.
     */
    fun getCastState(state: Int): CastState {
        return when (state) {
            CastStates.NO_DEVICES_AVAILABLE -> CastState.NoDevices
            CastStates.NOT_CONNECTED -> CastState.NotConnected
            CastStates.CONNECTING -> CastState.Connecting
            CastStates.CONNECTED -> CastState.Connected
            else -> CastState.Unknown
        }
    }
}
