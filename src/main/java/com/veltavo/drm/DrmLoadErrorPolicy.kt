/*
 * Tells ExoPlayer how to handle failed DRM license loads. It never selects a fallback. It retries
 * only network failures and server errors with status 500 or higher, using exponential backoff,
 * and it asks for at least three retries.
 */
package com.veltavo.drm

import com.veltavo.utils.log.DiscoLogger
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class DrmLoadErrorPolicy : LoadErrorHandlingPolicy {

    companion object {
        const val MAX_RETRY_COUNT = 3
    }

    override fun getFallbackSelectionFor(
        fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions,
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): LoadErrorHandlingPolicy.FallbackSelection? =
        null

    /**
     * C.TIME_UNSET means no retry, so client errors such as 401 and unknown exception types fail
     * the load immediately.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        DiscoLogger.debug("Getting DRM license load retry delay...")
        return when {
            loadErrorInfo.exception.isRetryableError() -> calculateRetryDelayMs(loadErrorInfo.errorCount)
            else -> C.TIME_UNSET
        }
    }

    /**
     * errorCount 1 gives 2^1 = 2 s = 2000 ms, 2 gives 4000 ms, and 3 gives 8000 ms. A count of 4
     * would give 16000 ms, which is capped to 8000 ms.
     */
    internal fun calculateRetryDelayMs(errorCount: Int): Long {
        // Exponential backoff: 2^errorCount seconds, capped at 8 seconds
        val currMsRetryIntervalSec = TimeUnit.MILLISECONDS.convert(
            2f.pow(errorCount).toLong(),
            TimeUnit.SECONDS
        )

        return min(currMsRetryIntervalSec, TimeUnit.MILLISECONDS.convert(8, TimeUnit.SECONDS))
    }

    /**
     * The same minimum applies to every data type.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int) = MAX_RETRY_COUNT

    /**
     * A null exception is treated as not retryable.
     */
    private fun Throwable?.isRetryableError(): Boolean {
        this ?: return false
        return when (this) {
            is HttpStatusException -> this.statusCode.isServerError()
            is LicenseIOException -> true
            else -> return false
        }
    }

    /**
     * There is no upper bound, so any code of 500 or above counts, including codes above 599.
     */
    internal fun Int.isServerError() = this >= 500

    override fun onLoadTaskConcluded(loadTaskId: Long) {
        DiscoLogger.debug("DRM license loading task $loadTaskId is complete.")
    }
}
