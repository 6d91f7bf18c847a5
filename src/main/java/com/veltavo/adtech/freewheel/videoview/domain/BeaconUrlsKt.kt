package com.veltavo.adtech.freewheel.videoview.domain

import com.damnhandy.uri.template.UriTemplate
import com.veltavo.adtech.common.AdUrl

/**
 * Builds video view beacon url from a beacon parameters and a template.
 */
internal fun buildBeaconUrl(
    beaconParameters: BeaconUrlParameters?,
    urlTemplate: UriTemplate
): AdUrl? {
    // Without parameters or a watched time there is no URL, so the caller drops this step.
    val contentWatched = beaconParameters?.contentWatched ?: return null
    // The watched time is truncated to whole seconds for "ct", so 59.9 s becomes 59.
    val beacon = UriTemplate
        .fromTemplate(urlTemplate.template)
        .set("ct", contentWatched.toSeconds().toInt())
        .set("init", beaconParameters.initialFlag)
        .expand()
    return AdUrl(beacon)
}
