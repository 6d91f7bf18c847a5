/*
 * Runs Google PAL measurement for one player session. Construction starts a coroutine on
 * Dispatchers.Default that hands the session's event flows to the MeasurementTracker. The plugin's
 * scope is cancelled once that tracking ends.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.googlepal.measurement.services.MeasurementTracker
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

internal class GooglePalPlugin(
    playerEvents: PlayerEvents,
    overlayEvents: OverlayEventsProvider,
    googlePalMeasurementInteractor: MeasurementTracker
) : Plugin {
    val tag: String = "GooglePal"
    /**
     * Owned by this plugin and passed to GooglePalFlows as pluginScope, so its lifetime bounds the
     * flows.
     */
    private val scope: CoroutineScope
        = CoroutineScope(Dispatchers.Default)

    init {
        val flows = GooglePalFlows(
            playerEvents = playerEvents,
            overlayEvents = overlayEvents,
            pluginScope = scope
        )
        scope.launch {
            Timber.d("Started Google PAL session. Listening for Google PAL events.")
            googlePalMeasurementInteractor.trackPlayback(flows)
        }.invokeOnCompletion {
            Timber.d("Google PAL session complete.")
            // This runs after completion, whether the job ended normally, failed or was cancelled.
            // Cancelling the scope then stops every coroutine still running in it.
            scope.cancel()
        }
    }
}
