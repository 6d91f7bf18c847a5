/*
 * Signals a failed DRM HTTP response; statusCode and responseBody default from the error context,
 * with the body null when the context has none.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext
import java.io.IOException
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

public open class DrmHttpException(
    message: String?,
    internal val errorContext: HTTPErrorContext,
    public val statusCode: Int = errorContext.statusCode,
    internal val responseBody: ResponseBody? = errorContext.responseBody?.toResponseBody()
) : IOException(message)
