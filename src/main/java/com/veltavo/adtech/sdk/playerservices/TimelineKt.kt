/*
 * Compares timelines by flattening range trees into ordered leaves, then matching the leaves
 * pairwise by runtime class, start and duration.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline

internal fun Range.areRangesEqual(other: Range): Boolean {
    // Children are ignored here, so only a leaf's class, start and duration decide equality.
    return this::class == other::class &&
            startTime == other.startTime &&
            duration == other.duration
}

internal fun Range.flattenRanges(): List<Range> {
    return if (children.isEmpty()) {
        listOf(this)
    } else {
        // Flattening is depth-first in child order, so leaves are compared by position.
        children.flatMap { it.flattenRanges() }
    }
}

internal fun Timeline.areTimelinesEqual(other: Timeline): Boolean {
    // If only one side has children, both sides are still flattened and compared.
    if (children.isEmpty() && other.children.isEmpty()) return true

    val aFlat = flattenRanges()
    val bFlat = other.flattenRanges()

    return aFlat.size == bFlat.size &&
            aFlat.indices.all { i ->
                aFlat[i].areRangesEqual(bFlat[i])
            }
}

/** Call form of [Range.flattenRanges] taking the range as an argument. */
@JvmName("flattenRangesOf")
internal fun flattenRanges(range: Range): List<Range> = range.flattenRanges()
