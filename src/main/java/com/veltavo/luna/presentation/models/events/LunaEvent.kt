/*
 * Closed set of events reporting video fetching, page rendering or unexpected failures, each
 * carrying a nullable cause.
 */
package com.veltavo.luna.presentation.models.events

import com.veltavo.luna.mappers.LunaUnexpectedError

sealed class LunaEvent {
    data class VideoFetchingError(val throwable: Throwable?) : LunaEvent()
    data class PageRenderingError(val throwable: Throwable?) : LunaEvent()
    data class LunaUnexpectedEvent(val lunaUnexpectedError: LunaUnexpectedError?) : LunaEvent()
}
