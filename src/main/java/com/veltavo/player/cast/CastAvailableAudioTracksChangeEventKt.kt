/*
 * Converts a cast audio tracks event into the common AvailableAudioTracksChangeEvent, keeping the
 * same track list.
 */
@file:JvmName("CastAvailableAudioTracksChangeEventKt")

package com.veltavo.player.cast

import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent

internal fun CastAvailableAudioTracksChangeEvent.toAvailableAudioTracksChangeEvent() =
    AvailableAudioTracksChangeEvent(availableAudioTracks)
