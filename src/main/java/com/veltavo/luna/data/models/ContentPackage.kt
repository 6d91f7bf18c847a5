package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * A content package (a subscription tier) that grants access to a video or channel.
 */
data class ContentPackage(
    val id: String,
    val name: String? = null
) : Serializable
