/*
 * Serializable impression record: the three string lists are required when decoding, while id and
 * the screen measurements may be missing.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class ViewableImpression(
    val id: String? = null,
    val inScreenTime: Double? = null,
    val inScreenPercent: Double? = null,
    val viewable: List<String>,
    val notViewable: List<String>,
    val viewUndetermined: List<String>,
)
