/*
 * Maps the cast audio-track change onto the common SelectedAudioTrackChangeEvent, passing the
 * track through unchanged, null included.
 */
@file:JvmName("CastSelectedAudioTrackChangeEventKt")

package com.veltavo.player.cast

import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent

internal fun CastSelectedAudioTrackChangeEvent.toSelectedAudioTrackChangeEvent(): SelectedAudioTrackChangeEvent =
    SelectedAudioTrackChangeEvent(
        selectedAudioTrack
    )
