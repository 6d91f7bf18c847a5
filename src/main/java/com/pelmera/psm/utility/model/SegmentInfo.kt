/*
 * Serializable segment entry holding two strings and an offline-segment flag.
 */
package com.pelmera.psm.utility.model

import kotlinx.serialization.Serializable

@Serializable
data class SegmentInfo(
    val k: String,
    val v: String,
    val isOfflineSegment: Boolean,
)
