/*
 * Distinguishes audio from text tracks; track handlers use it to pick which messages they send and
 * accept.
 */
package com.veltavo.player.cast.utils

enum class TrackType {
    AUDIO_TRACK_TYPE, TEXT_TRACK_TYPE
}
