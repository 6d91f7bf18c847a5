/*
 * Defines the events that this package's observable helpers emit for measurement. The data classes
 * carry ad, screen or view details, while the singleton objects mark moments that have no payload.
 */
package com.veltavo.adtech.sdk.openmeasurement.models

import android.widget.FrameLayout
import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.ralranex.adtech.ad.ui.event.FriendlyObstruction
import java.lang.ref.WeakReference

sealed class MeasurementEvent {

    /**
     * Built once for each linear ad from its linear and break data. playbackId receives the
     * session id passed to observeAdEvents.
     */
    data class AdStarted(
        val duration: Duration,
        val type: AdBreakData.AdBreakType,
        val verifications: List<LinearAdData.Verification>?,
        val linearAdData: LinearAdData,
        val playable: Playable?,
        val playbackId: String?
    ) : MeasurementEvent()

    object PlaybackBuffering : MeasurementEvent()
    object PlaybackStarted : MeasurementEvent()
    object PlaybackSeeked : MeasurementEvent()
    object PlaybackPaused : MeasurementEvent()
    object PlaybackResumed : MeasurementEvent()

    object AdClicked : MeasurementEvent()
    object AdFirstQuartile : MeasurementEvent()
    object AdMidpoint : MeasurementEvent()
    object AdThirdQuartile : MeasurementEvent()
    object AdResumed : MeasurementEvent()
    object AdControlTapped : MeasurementEvent()

    data class FullScreenChange(val isFullScreen: Boolean) : MeasurementEvent()
    /**
     * Holds the ad container only through a weak reference, so an event kept downstream does not
     * keep the view alive.
     */
    data class AdObstructingChange(
        val adView: WeakReference<FrameLayout>,
        val obstructions: List<FriendlyObstruction>
    ) : MeasurementEvent()
}
