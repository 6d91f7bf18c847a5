/*
 * Reduces the player's playback type to one of four ad-tech categories. Inline and auto become
 * AUTO, continuous stays CONTINUOUS, and confirmed-continuous and end-card types become END_CARD.
 * Anything else, including null, becomes USER_INITIATED.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.models.ContentMetadata

internal fun ContentMetadata.metadataToPlaybackType() = playbackType.toPlaybackType()

/**
 * Plain alias of metadataToPlaybackType, giving the same result.
 */
internal fun ContentMetadata.toPlaybackType() = metadataToPlaybackType()

internal fun PlaybackType?.toPlaybackType() =
    when (this) {
        PlaybackType.INLINE,
        PlaybackType.AUTO,
        -> ContentMetadata2.AUTO

        PlaybackType.CONTINUOUS -> ContentMetadata2.CONTINUOUS
        PlaybackType.CONFIRMED_CONTINUOUS,
        PlaybackType.END_CARD,
        PlaybackType.CONFIRMED_END_CARD,
        -> ContentMetadata2.END_CARD

        else -> ContentMetadata2.USER_INITIATED
    }
