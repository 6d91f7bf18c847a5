/*
 * Gives Timeline a copy function that builds a new instance, which reruns createChildren in the
 * constructor. Each argument left out is taken from the receiver.
 */
@file:JvmName("TimelineKt")

package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

/**
 * A null argument means keep the current value, so a nullable field cannot be cleared this way.
 * endTime is also kept unless passed, so a new startTime or duration alone does not move it.
 */
fun Timeline.copy(
    discontinuityId: String? = null,
    startTime: Long? = null,
    duration: Long? = null,
    windowStartTimeMs: Long? = null,
    isManifestTypeDynamic: Boolean = this.isManifestTypeDynamic,
    getData: (suspend () -> TimelineData)? = null,
    createChildren: (RangeBuilder.TimelineBuilder.() -> Unit)? = null,
    initialPlaybackPosition: PlaybackPosition? = null,
    endTime: Long? = null
): Timeline = Timeline(
    discontinuityId = discontinuityId ?: this.discontinuityId,
    startTime = startTime ?: this.startTime,
    duration = duration ?: this.duration,
    windowStartTimeMs = windowStartTimeMs ?: this.windowStartTimeMs,
    isManifestTypeDynamic = isManifestTypeDynamic,
    getData = getData ?: this.getData,
    createChildren = createChildren ?: this.createChildren,
    initialPlaybackPosition = initialPlaybackPosition ?: this.initialPlaybackPosition,
    endTime = endTime ?: this.endTime
)
