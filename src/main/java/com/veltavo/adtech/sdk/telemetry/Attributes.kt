/*
 * Declares a marker type that the attribute interfaces here build on.
 */
package com.veltavo.adtech.sdk.telemetry

interface Attributes
