/*
 * Carries one optional text track as a CastCustomMessageResponse subtype.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * TEXT_TRACK_UPDATE is its serial name; an omitted textTrack decodes as null.
 */
@Serializable
@SerialName("TEXT_TRACK_UPDATE")
data class TextTrackUpdateCastMessage(
    override val type: String,
    val textTrack: CustomMessageTextTrack? = null
) : CastCustomMessageResponse()
