/*
 * Serializable pair of client platform and client app category strings.
 */
package com.pelmera.psm.utility.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val clientPlatform: String,
    val clientAppCategory: String,
)
