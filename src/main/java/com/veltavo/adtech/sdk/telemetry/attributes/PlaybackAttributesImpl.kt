/*
 * Serializable data holder for the content id, playback id and manifest source type of one
 * playback.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import kotlinx.serialization.Serializable

@Serializable
internal data class PlaybackAttributesImpl(
    override val contentId: String,
    override val playbackId: String,
    override val streamingManifestType: PlaybackAttributes.PlaybackSource
) : PlaybackAttributes
