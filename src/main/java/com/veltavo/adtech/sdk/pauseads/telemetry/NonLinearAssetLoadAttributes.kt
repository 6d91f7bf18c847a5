/*
 * Bundles playback, playhead, ad and error attributes into the attribute set of a pause-ad asset
 * load error event, forwarding each interface's members to its constructor argument. The reporter
 * fills it in logPauseAdError, where missing playhead positions default to zero.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.pauseads.telemetry.events.PauseAdAssetLoadErrorEvent
import com.veltavo.adtech.sdk.telemetry.AdTelemetry
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

internal data class NonLinearAssetLoadAttributes(
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val adAttributes: AdTelemetry,
    val errorAttributes: NamedAttributes
) : PauseAdAssetLoadErrorEvent.PauseAdAssetLoadAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    AdTelemetry by adAttributes,
    NamedAttributes by errorAttributes
