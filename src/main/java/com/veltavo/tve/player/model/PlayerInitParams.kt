/*
 * Gathers what setting up a player takes: the init data, a lifecycle owner, a container view,
 * optional cast settings, a channel flag, and the callbacks the player calls back through.
 */
package com.veltavo.tve.player.model

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.luna.data.models.Video2

data class PlayerInitParams(
    val playerInitData: PlayerInitialisationData,
    val lifecycleOwner: LifecycleOwner,
    val playerContainer: ViewGroup,
    val castAppID: String?,
    val isChannel: Boolean,
    val backButtonClickListener: () -> Unit,
    val skipToNextCallback: (afterCurrent: Boolean,video: Video2?) -> Unit,
    val autoPlayCancelled: (Boolean) -> Unit,
    val mvpdAuthCallback: () -> Unit,
    val mediaRouteButton: MediaRouteButton?
)
