/*
 * Wraps one PlayheadData snapshot as a playback event; toString prints only the wrapped data.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.models.PlayheadData

public data class PlaybackProgressEvent(
    public val playheadData: PlayheadData
) : PlaybackEvent() {

    override fun toString(): String {
        return "PlaybackProgressEvent(playheadData=$playheadData)"
    }
}
