/*
 * Pairs an API framework with its companion creatives, each a URL and a creative type.
 */
package com.veltavo.player.common.models.timeline.vastdata

data class CompanionData(
    val apiFramework: String,
    val creatives: List<CompanionCreative>
) {

    data class CompanionCreative(val url: String, private val creativeType: String)
}
