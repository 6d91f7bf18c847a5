package com.veltavo.player.ui.common.overlay.messaging

/**
 * A message one overlay sends to the others through the coordinator: its topic, the sending
 * overlay and the payload.
 */
data class OverlayMessage(
    val topicName: String,
    val senderOverlayId: String,
    val message: Any?
)
