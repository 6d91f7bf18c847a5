/*
 * Beacon URLs for each viewability outcome, due at triggerTime.
 */
package com.veltavo.adtech.sdk.viewability.plugin

public data class ViewableImpression(
    val triggerTime: Double,
    val viewable: List<String>,
    val notViewable: List<String>,
    val viewUndetermined: List<String>
)
