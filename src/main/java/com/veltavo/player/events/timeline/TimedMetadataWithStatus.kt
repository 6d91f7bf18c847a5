/*
 * Pairs a TimedMetadata with a mutable published flag.
 */
package com.veltavo.player.events.timeline

import com.veltavo.player.common.events.TimedMetadata

data class TimedMetadataWithStatus(
    val timedMetadata: TimedMetadata,
    var published: Boolean
)
