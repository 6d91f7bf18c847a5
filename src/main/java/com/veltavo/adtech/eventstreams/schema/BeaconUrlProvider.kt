/*
 * Contract for any type that exposes a beacon URL as a string.
 */
package com.veltavo.adtech.eventstreams.schema

interface BeaconUrlProvider {
    val beaconUrl: String
}
