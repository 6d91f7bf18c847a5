/*
 * Closed set of page failures: an empty result, or an HTTP, video or unknown failure wrapping its
 * cause.
 */
package com.veltavo.luna.presentation.models

import com.veltavo.luna.mappers.LunaHttpError

sealed class PageError {
    object Empty : PageError()

    data class HttpError(val exception: LunaHttpError) : PageError()
    data class VideoError(val throwable: Throwable) : PageError()
    data class Unknown(val throwable: Throwable) : PageError()
}
