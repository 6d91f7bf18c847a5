package com.veltavo.player.cast.utils

/**
 * Provides a mechanism to find out, if cast SDK is available or not.
 */
interface CastSdkAvailability
