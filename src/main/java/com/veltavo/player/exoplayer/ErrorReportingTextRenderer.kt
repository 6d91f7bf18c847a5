/*
 * Keeps text rendering errors from leaving render: the base renderer's exceptions are caught,
 * logged and published as handled error events with code 20011 and an internal retry type. Only an
 * exception whose class differs from the previous one's is reported, so a failure repeated on
 * every render call is reported once.
 */
package com.veltavo.player.exoplayer

import android.os.Looper

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.exoplayer.text.TextOutput

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.textrenderer.BaseTextRenderer
import com.veltavo.player.utils.MainThreadRunner
import com.veltavo.player.utils.log.PsdkLogger

@UnstableApi
class ErrorReportingTextRenderer(
        output: TextOutput,
        outputLooper: Looper?,
        decoderFactory: SubtitleDecoderFactory = SubtitleDecoderFactory.DEFAULT,
        private val eventPublisher: EventPublisher,
) : BaseTextRenderer(output, outputLooper, decoderFactory) {

    private companion object {
        fun reportRenderError(renderer: ErrorReportingTextRenderer, ex: Exception) {
            renderer.eventPublisher.publish(PlayerEvent.ErrorEvent(
                    errorCode = 20011,
                    exception = ex,
                    shouldBeReported = true,
                    isHandled = true,
                    retryInfo = ErrorRetryInfo(
                            retryType = ErrorRetryType.INTERNAL_RETRY)))
        }
    }

    private var lastException: Exception? = null

    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        try {
            super.render(positionUs, elapsedRealtimeUs)
        } catch (ex: Exception) {
            // Compares classes only, not messages: exceptions A, A, B, A report A, B, A;
            // lastException is never cleared, so a same-class failure after a run of clean renders
            // stays silent.
            val isFirstException = lastException?.let { it::class != ex::class } ?: true
            lastException = ex

            if (isFirstException) {
                PsdkLogger.errorTagged(
                        ErrorReportingTextRenderer::class.java.simpleName,
                        "Exception rendering text: $ex"
                )

                // Only publishing goes through MainThreadRunner; the log line above is written on
                // the calling thread.
                MainThreadRunner.runNow {
                    reportRenderError(renderer = this@ErrorReportingTextRenderer, ex = ex)
                }
            }
        }
    }
}
