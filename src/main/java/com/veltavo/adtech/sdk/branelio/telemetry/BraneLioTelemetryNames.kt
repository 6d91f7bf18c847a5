package com.veltavo.adtech.sdk.branelio.telemetry

/*
 * The short names the BraneLio telemetry reporter and its events use for the BraneLio telemetry
 * types.
 */

typealias ErrorAttributes = BraneLioErrorAttributes

typealias InteractionAttributes = BraneLioInteractionAttributes

typealias AdUnavailableErrorEvent = BraneLioAdUnavailableErrorEvent

typealias AdLoadTimeErrorEvent = BraneLioAdLoadTimeErrorEvent

typealias SdkErrorEvent = BraneLioSdkErrorEvent

typealias ManifestUnavailableErrorEvent = BraneLioManifestUnavailableErrorEvent

typealias SdkInteractionEvent = BraneLioSdkEvent
