package com.veltavo.drm

import java.io.IOException

/**
 * An IOException to indicate a Bad HTTP Status Response from the server.
 */
class HttpStatusException(
    message: String?,
    val statusCode: Int
) : IOException(message)
