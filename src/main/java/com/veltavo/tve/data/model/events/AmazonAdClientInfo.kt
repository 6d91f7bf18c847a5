/*
 * Holds an advertising identifier and the user's limit-ad-tracking setting.
 */
package com.veltavo.tve.data.model.events

data class AmazonAdClientInfo(
    val advertisingId: String,
    val isLimitAdTrackingEnabled: Boolean
)
