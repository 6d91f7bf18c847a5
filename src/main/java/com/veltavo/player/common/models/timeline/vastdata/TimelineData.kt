/*
 * Describes timeline ad data as a list of non-linear ads plus an optional session id. It offers a
 * shared empty instance with no ads and a null id.
 */
package com.veltavo.player.common.models.timeline.vastdata

interface TimelineData {
    val nonLinearAdData: List<NonLinearAdData>
    val streamProviderSessionId: String?

    companion object {
        val empty: TimelineData = object : TimelineData {
            override val nonLinearAdData: List<NonLinearAdData> = listOf()
            private val emptyAdBreaks: List<Pair<Long, AdBreakData>> = listOf()
            override val streamProviderSessionId: String? = null
        }
    }
}
