/*
 * Lets an event expose optional attributes and a message, which defaults to null.
 */
package com.veltavo.adtech.sdk.telemetry

interface Describable {
    val attributes: Attributes?

    val message: String?
        get() = null
}
