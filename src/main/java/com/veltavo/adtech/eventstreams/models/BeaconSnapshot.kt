/*
 * Exposes the URL of a session's event source as a beacon URL, read once at construction.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.AdSessionProvider
import com.veltavo.adtech.eventstreams.schema.BeaconUrlProvider

internal class BeaconSnapshot(beacon: AdSessionProvider) : BeaconUrlProvider {
    override val beaconUrl: String = beacon.eventSource.url
}
