/*
 * Converts a cast text tracks event into the common AvailableTextTracksChangeEvent, keeping the
 * same track list.
 */
@file:JvmName("CastAvailableTextTracksChangeEventKt")

package com.veltavo.player.cast

import com.veltavo.player.common.events.AvailableTextTracksChangeEvent

internal fun CastAvailableTextTracksChangeEvent.toAvailableTextTracksChangeEvent() =

    AvailableTextTracksChangeEvent(availableTextTracks)
