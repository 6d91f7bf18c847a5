/*
 * Serializable ad metadata with only an asset id and an ad type, both nullable.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.Serializable

@Serializable
data class NielsenAdMetadataDefault(
    val assetid: String?,
    val type: RegionalNielsenPayload.Metadata.Ad.AdType?,
)
