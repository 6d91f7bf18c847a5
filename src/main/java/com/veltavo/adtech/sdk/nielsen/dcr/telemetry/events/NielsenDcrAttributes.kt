package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes

/**
 * Sub-interface to combine attributes for Nielsen events
 */
interface NielsenDcrAttributes : NamedAttributes, PlayheadAttributes, PlaybackAttributes, ResponseAttributes
