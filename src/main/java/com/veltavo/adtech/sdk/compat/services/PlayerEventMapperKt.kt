package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataItem

/**
 * Only the id and message data are carried over.
 */
internal fun TimedMetadataItem.toAdtechEvent(): TimedMetadata {
    return TimedMetadata(
        this.id,
        this.messageData,
    )
}

/** The item's id: the player names it by its type. */
private val TimedMetadataItem.id: String
    get() = type
