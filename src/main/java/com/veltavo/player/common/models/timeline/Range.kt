/*
 * The common shape of timeline ranges, which form a tree through parent and children.
 */
package com.veltavo.player.common.models.timeline

sealed interface Range {
    val parent: Range?
    val startTime: Long
    val duration: Long
    val children: List<Range>
    /**
     * Derived, not stored: startTime 10 with duration 5 gives 15.
     */
    val endTime: Long
        get() = startTime + duration
}
