package com.veltavo.player.common.events

/**
 * Event emitted on receipt of timed metadata items.
 *
 * @param[items] A list of [TimedMetadataItem] objects.
 * @param[metadata] A list of [TimedMetadata] objects containing all the metadata received from
 * the media source.
 */
class TimedMetadataBatchEvent(val items: List<TimedMetadataItem>, val metadata: List<TimedMetadata>) : PlaybackEvent()
