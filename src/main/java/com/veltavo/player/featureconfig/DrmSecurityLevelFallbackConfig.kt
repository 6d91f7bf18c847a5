/*
 * Deserializes a list of integer error codes, and a missing key yields an empty list.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DrmSecurityLevelFallbackConfig(
    @SerialName("drm_security_level_fallback_error_codes")
    val drmSecurityLevelFallbackErrorCodes: List<Int> = emptyList()
)
