/*
 * Koin definition assembling TracksInformationTracker from the audio track manager, the caption
 * track selector and two further scope dependencies.
 */
package com.veltavo.di

import com.veltavo.audio.AudioTrackManager
import com.veltavo.captions.CaptionTrackSelector
import com.veltavo.debugoverlay.tracking.TracksInformationTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackingStateDefinition {
    /**
     * The third and fourth arguments are inferred from the constructor's matching parameter types
     * instead.
     */
    internal val instance: Scope.(ParametersHolder) -> TracksInformationTracker = {
        // Both track sources are resolved by their concrete types
        TracksInformationTracker(
            get<AudioTrackManager>(),
            get<CaptionTrackSelector>(),
            get(),
            get()
        )
    }
}
