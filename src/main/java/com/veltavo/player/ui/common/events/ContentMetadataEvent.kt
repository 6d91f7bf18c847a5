/*
 * Metadata event with an empty sender and a zero timestamp; reading metadata before it is assigned
 * throws.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.models.ContentMetadata

class ContentMetadataEvent protected constructor() : SenderOverlayEvent("", 0L) {
    lateinit var metadata: ContentMetadata
}
