package com.veltavo.drm

import java.io.IOException

/**
 * A generic wrapper for any IOException that occurred when making a DRM license request.
 */
class LicenseIOException(message: String?, cause: Throwable?) : IOException(message, cause)
