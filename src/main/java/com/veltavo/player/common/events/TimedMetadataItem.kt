package com.veltavo.player.common.events

/**
 * Represents a timed metadata received from the media source while playing.
 *
 * @param[type] The metadata type.
 * @param[messageData] The message data.
 */
@Deprecated(
    "Use TimedMetadata instead of TimedMetadataItem.",
    ReplaceWith(expression = "TimedMetadata", imports = arrayOf())
)

/**
 * Kept so existing consumers still work; TimedMetadataBatchEvent carries these alongside the
 * fuller TimedMetadata list.
 */
data class TimedMetadataItem(val type: String, val messageData: String)
