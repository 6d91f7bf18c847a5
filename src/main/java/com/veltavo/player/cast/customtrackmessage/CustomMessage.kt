/*
 * Converts audio and text tracks decoded from a custom message into CastTrack values. Both
 * converters share the private role mapper and put an empty string where the message leaves a name
 * or format null.
 */
package com.veltavo.player.cast.customtrackmessage

import com.veltavo.player.cast.data.CastTrack

/**
 * Any string matching none of the listed Role values, including an unknown one, becomes Role.NONE
 * instead of failing.
 */
private fun mapToCastRole(role: String): CastTrack.Role =
    when (role) {
        CastTrack.Role.SUBTITLE.value -> CastTrack.Role.SUBTITLE
        CastTrack.Role.CLOSED_CAPTION.value -> CastTrack.Role.CLOSED_CAPTION
        CastTrack.Role.FORCED.value -> CastTrack.Role.FORCED
        CastTrack.Role.SUBTITLE_BURNED.value -> CastTrack.Role.SUBTITLE_BURNED
        CastTrack.Role.SDH.value -> CastTrack.Role.SDH
        CastTrack.Role.ORIGINAL.value -> CastTrack.Role.ORIGINAL
        CastTrack.Role.PROGRAM.value -> CastTrack.Role.PROGRAM
        CastTrack.Role.DESCRIPTIVE_AUDIO.value -> CastTrack.Role.DESCRIPTIVE_AUDIO
        CastTrack.Role.AMBIENT_SOUND.value -> CastTrack.Role.AMBIENT_SOUND
        else -> CastTrack.Role.NONE
    }

/**
 * Audio records carry no format field, so the result's format is always empty.
 */
fun CustomMessageAudioTrack.toCastTrack() =
    CastTrack(
        languageCode = this.language,
        languageName = this.displayName ?: "",
        role = mapToCastRole(role),
        additionalProperties = additionalProperties,
        format = ""
    )

fun CustomMessageTextTrack.toCastTrack() =
    CastTrack(
        languageCode = this.language,
        languageName = this.displayName ?: "",
        role = mapToCastRole(role),
        additionalProperties = additionalProperties,
        format = this.format ?: ""
    )
