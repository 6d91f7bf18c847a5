package com.veltavo.adtech.googlepal

import com.veltavo.adtech.googlepal.telemetry.NonceTelemetryListener

/**
 * The isAndroidTv and isIconSupported flags go to the nonce provider, while requireConsent only
 * affects the shouldTrack decision.
 */
data class GooglePalConfig(
    /**
     * Whether the current device is an Android TV device
     */
    val isAndroidTv: Boolean,
    /**
     * Representing whether the device video player supports
     * rendering the GAM ad's Google Ad Industry Council logo.
     */
    val isIconSupported: Boolean,
    /**
     * Whether the consent should be required to send information to Google Advertising.
     */
    val requireConsent: Boolean,
    /**
     * Optional callback that allows you to intercept Telemetry events
     * sent to Google PAL SDK, log, and report them.
     */
    val googlePalTelemetry: NonceTelemetryListener?
)
