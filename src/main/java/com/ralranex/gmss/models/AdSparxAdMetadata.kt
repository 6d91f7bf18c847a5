/*
 * Serializable holder of ad identifiers and labels, all kept as plain optional strings.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that lacks any of these keys.
 */
@Serializable
data class AdSparxAdMetadata(
    val adId: String? = null,
    val campaignId: String? = null,
    val copyCode: String? = null,
    val creativeId: String? = null,
    val creativeName: String? = null,
    val placementId: String? = null,
    val advertiserId: String? = null,
    val siteId: String? = null,
    val lineItemId: String? = null,
    val adSystem: String? = null,
    val adSource: String? = null,
    val sponsor: String? = null,
)
