/*
 * Wraps a caught exception with a message, keeping it as cause.
 */
package com.veltavo.player.drm

internal class DrmWrapperException(
    message: String?,
    exception: Exception,
) : Exception(message, exception)
