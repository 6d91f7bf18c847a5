/*
 * Serializable payload pairing an API framework with a nested companion that holds one URL.
 */
package com.veltavo.adtech.sdk.branelio.models

import kotlinx.serialization.Serializable

@Serializable
data class SerializedBraneLioAdPayload(
    val apiFramework: String,
    val companion: CompanionData,
) {
    @Serializable
    data class CompanionData(
        val url: String,
    )
}
