/*
 * Wraps a transport-level failure of a DRM license request, keeping the cause.
 */
package com.veltavo.player.drm

import java.io.IOException

public class DrmNetworkException(
    message: String?,
    cause: Throwable?
) : IOException(message, cause)
