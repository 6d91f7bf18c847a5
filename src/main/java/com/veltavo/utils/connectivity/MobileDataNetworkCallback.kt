/*
 * A ConnectivityManager callback that pushes a playback error into the shared player state when a
 * network reports cellular transport and the user setting forbids streaming over mobile data.
 */
package com.veltavo.utils.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.utils.MainThreadExecutor
import com.veltavo.utils.PlayerSettings
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.utils.PlayerErrorCode as PlayerError

class MobileDataNetworkCallback(
  private val playerStateObservable: BehaviorStateHolder<PlaybackState>
) : ConnectivityManager.NetworkCallback() {

  // Reports an error when the network uses cellular transport and streaming over mobile data is not allowed
  override fun onCapabilitiesChanged(
    network: Network,
    networkCapabilities: NetworkCapabilities
  ) {
    super.onCapabilitiesChanged(network, networkCapabilities)

    // A network that carries cellular along with other transports still counts as cellular here.
    if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || PlayerSettings.isStreamOverMobileNetwork) {
      return
    }

    val throwable = Exception("Stream over mobile network is not allowed by the user")
    // The exception's text is reused as the error message, so both carry the same wording.
    val videoError = PlaybackState.VideoError(
      playerErrorType = PlayerError.MiscError.MiscError90000,
      exception = throwable,
      message = throwable.message
    )
    // Network callbacks can arrive on a system thread, so setValue on the state holder is handed
    // to MainThreadExecutor.
    MainThreadExecutor.execute { playerStateObservable.setValue(videoError) }
  }
}
