package com.veltavo.player.cast.utils

/**
 * A stub implementation of [CastSdkAvailability], which doesn't check, if Cast SDK is available or not.
 */
internal object CastSdkAvailabilityStub : CastSdkAvailability
