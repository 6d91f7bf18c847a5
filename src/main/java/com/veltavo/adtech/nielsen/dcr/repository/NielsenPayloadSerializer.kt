/*
 * Encodes NielsenPayloadDK and NielsenPayloadSE to JSON, omitting properties that still hold their
 * default values. Any other RegionalNielsenPayload raises IllegalArgumentException, which
 * sendPayload catches.
 */
package com.veltavo.adtech.nielsen.dcr.repository

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenPayloadDK
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenPayloadSE
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

private val json =
    Json {
        encodeDefaults = false
    }

@Suppress("ThrowsCount", "RestrictedApi")
internal fun RegionalNielsenPayload.serialize(): String = when (this) {
    is NielsenPayloadDK -> json.encodeToString(this)
    is NielsenPayloadSE -> json.encodeToString(this)
    else -> throw IllegalArgumentException("Cannot serialize unsupported Nielsen Payload implementation.")
}
