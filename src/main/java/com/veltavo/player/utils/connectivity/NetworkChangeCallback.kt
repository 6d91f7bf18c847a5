/*
 * Watches network capability changes and, while the player is idle, turns a cellular network into
 * a player error event. This happens unless the config allows offline or mobile streaming. The
 * error is posted on the main thread through the state tracker as a ThirdPartyUnavailable error
 * code.
 */
package com.veltavo.player.utils.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.utils.PlayerError
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.config.isOfflineOrMobileStream
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.utils.MainThreadRunner

class NetworkChangeCallback(
    private val playerStateManager: PlayerStateTracker,
    private val playerConfig: PlayerConfig
) : ConnectivityManager.NetworkCallback() {

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Every capability update re-runs this check, so the same network can post the error
        // repeatedly while the player stays idle.
        if (playerStateManager.isIdle() &&
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            !playerConfig.isOfflineOrMobileStream()
        ) {
            MainThreadRunner.runNow { postMobileDataError() }
        }
    }

    private fun postMobileDataError() {
        val errorThrowable = Exception("Stream over mobile network is not allowed by the user")
        val errorEvent = PlayerEvent.ErrorEvent(PlayerError.ThirdPartyError.ThirdPartyUnavailable.errorCode, errorThrowable)
        playerStateManager.onPlaybackState(errorEvent)
    }
}
