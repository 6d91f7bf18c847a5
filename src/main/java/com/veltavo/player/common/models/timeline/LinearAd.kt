/*
 * A leaf range for one linear ad inside an AdBreak; it has no children and fetches its data
 * lazily.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

class LinearAd(
    private val discontinuityId: String,
    override val startTime: Long,
    override val duration: Long,
    override val parent: AdBreak,
    val index: Int,
    val getData: suspend () -> LinearAdData
) : Range {
    override val children: List<Range> = listOf()
}
