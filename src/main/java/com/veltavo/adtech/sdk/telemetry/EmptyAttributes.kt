/*
 * Declares a subtype of Attributes that adds no members of its own.
 */
package com.veltavo.adtech.sdk.telemetry

interface EmptyAttributes : Attributes
