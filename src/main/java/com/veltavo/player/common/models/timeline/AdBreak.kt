/*
 * An ad break on a timeline, holding the linear ads that play inside it and fetching its own ad
 * data only when getData is called.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.models.timeline.vastdata.AdBreakData

class AdBreak(
    private val discontinuityId: String,
    override val startTime: Long,
    override val duration: Long,
    override val parent: Timeline,
    val getData: suspend () -> AdBreakData,
    createChildren: RangeBuilder.AdBreakBuilder.() -> Unit
) : Range {
    /**
     * Runs createChildren right away on a builder bound to this break; the builder is itself the
     * list.
     */
    override val children: List<Range> = RangeBuilder.AdBreakBuilder(
        this
    ).apply(createChildren)
}
