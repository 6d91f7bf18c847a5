/*
 * Tells Media3 how to react to failed DRM license loads: it asks for at least three retries,
 * delays retryable failures by a doubling interval and marks everything else fatal. isRetryable
 * picks the case from the exception type and, for HTTP failures, the status code, while
 * backoffDelayMs turns the error count into milliseconds.
 */
package com.veltavo.player.drm

import androidx.media3.common.C
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.veltavo.player.utils.log.PsdkLogger
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Retry policy for DRM license loads: retries network failures and HTTP 503/504
 * responses with an exponential backoff capped at 8 seconds.
 */
public class DrmLicenseRetryPolicy :
    LoadErrorHandlingPolicy {

    override fun getMinimumLoadableRetryCount(dataType: Int): Int = 3

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        PsdkLogger.debug("Getting DRM license load retry delay...")

        // C.TIME_UNSET tells the loader not to retry, so the error is surfaced at once.
        return if (isRetryable(loadErrorInfo.exception)) {
            backoffDelayMs(loadErrorInfo.errorCount)
        } else {
            C.TIME_UNSET
        }
    }

    override fun onLoadTaskConcluded(loadTaskId: Long) {
        PsdkLogger.debug("DRM license loading task $loadTaskId is complete.")
    }

    override fun getFallbackSelectionFor(fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions, loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): LoadErrorHandlingPolicy.FallbackSelection? = null

    internal fun isRetryable(error: Throwable?): Boolean =
        when {
            error == null -> false
            // Also covers subclasses such as DeviceRevokedException, judged by status code alone.
            error is DrmHttpException -> { isRetryableStatus(error.statusCode) }
            error is DrmNetworkException -> true
            else -> false
        }

    internal fun isRetryableStatus(status: Int): Boolean = (status == 503 || status == 504)

    internal fun backoffDelayMs(count: Int) : Long {
        // Example: count 1 gives 2 s or 2000 ms, 2 gives 4000, 3 gives 8000, and 4 gives 16000,
        // which min caps at 8000.
        val delayExponent = 2.0.pow(count.toDouble()).toFloat()

        return kotlin.math.min(
            TimeUnit.MILLISECONDS.convert(delayExponent.toLong(), TimeUnit.SECONDS),
            MAX_BACKOFF
        )
    }

    private companion object {
        private const val MAX_BACKOFF = 8000L
    }
}
