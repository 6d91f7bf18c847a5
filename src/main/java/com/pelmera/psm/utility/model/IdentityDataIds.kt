/*
 * Serializable set of nullable identifier strings, any of which may be absent.
 */
package com.pelmera.psm.utility.model

import kotlinx.serialization.Serializable

@Serializable
data class IdentityDataIds(
    val adobeMCORG: String?,
    val adobeMID: String?,
    val wmHHID: String?,
    val wmINID: String?,
)
