/*
 * Describes attributes that carry a request URL as a string.
 */
package com.veltavo.adtech.sdk.telemetry

interface StringAttributes : Attributes {
    val url: String
}
