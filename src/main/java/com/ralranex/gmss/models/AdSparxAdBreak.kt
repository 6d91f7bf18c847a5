/*
 * Models a serializable ad break where only duration and timeOffset are required; other fields,
 * including the nested Events lists, default when absent.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxAdBreak(
    val id: String? = null,
    val breakId: String? = null,
    val duration: Double,
    val timeOffset: Double,
    val position: String = "",
    val events: Events = Events(),
    val ads: List<AdSparxLinearAd> = emptyList()
) {

    @Serializable
    data class Events(
        val impressions: List<String>? = null,
        val complete: List<String>? = null
    )

}
