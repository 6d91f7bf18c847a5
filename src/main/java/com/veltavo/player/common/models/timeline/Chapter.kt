/*
 * A leaf range for a chapter of a timeline, with no children or data loader.
 */
package com.veltavo.player.common.models.timeline

internal class Chapter(
    private val discontinuityId: String,
    override val startTime: Long,
    override val duration: Long,
    override val parent: Timeline
) : Range {
    /**
     * Always empty.
     */
    override val children: List<Range> = listOf()

    companion object
}
