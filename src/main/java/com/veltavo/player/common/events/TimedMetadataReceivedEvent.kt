package com.veltavo.player.common.events

/**
 * Event emitted on receipt of a [TimedMetadata] object.
 *
 * @property metadata Summarized timed metadata object, including id, scheme, messageData, presentationTimeMs and durationMs.
 */
class TimedMetadataReceivedEvent(val metadata: TimedMetadata) : PlaybackEvent()
