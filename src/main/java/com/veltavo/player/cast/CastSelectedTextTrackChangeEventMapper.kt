/*
 * Maps the cast text-track change onto the common SelectedTextTrackChangeEvent, passing the track
 * through unchanged, null included.
 */
@file:JvmName("CastSelectedTextTrackChangeEventKt")

package com.veltavo.player.cast

import com.veltavo.player.common.events.SelectedTextTrackChangeEvent

internal fun CastSelectedTextTrackChangeEvent.toSelectedTextTrackChangeEvent(): SelectedTextTrackChangeEvent =
    SelectedTextTrackChangeEvent(
        selectedTextTrack
    )
