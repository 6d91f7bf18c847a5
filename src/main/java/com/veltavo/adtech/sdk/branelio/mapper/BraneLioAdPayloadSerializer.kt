package com.veltavo.adtech.sdk.branelio.mapper

import com.veltavo.adtech.sdk.branelio.models.SerializedBraneLioAdPayload
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The creative string is placed as companion.url, not at the top level.
 */
fun buildPayloadJson(
    apiFramework: String,
    creative: String,
): String {
    val payload =
        SerializedBraneLioAdPayload(
            apiFramework = apiFramework,
            companion =
                SerializedBraneLioAdPayload.CompanionData(
                    url = creative,
                ),
        )

    // Field names of SerializedBraneLioAdPayload become the JSON keys, so renaming a property
    // changes the output format.
    return Json.encodeToString(payload)
}
