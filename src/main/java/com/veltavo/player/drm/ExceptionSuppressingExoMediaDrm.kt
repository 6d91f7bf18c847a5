/*
 * Subclasses the forwarding ExoMediaDrm wrapper and overrides only closeSession, so a failure
 * while closing a session on the wrapped object never reaches the caller. Instead the caught
 * exception is wrapped in DrmWrapperException and published as a handled, reportable ErrorEvent
 * marked for internal retry, then logged as a warning. All other calls, including the event
 * publishing in openSession, come from the parent unchanged.
 */
package com.veltavo.player.drm

import androidx.media3.exoplayer.drm.ExoMediaDrm
import com.veltavo.player.capabilities.CapabilityResolver
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.MainThreadRunner
import com.veltavo.player.utils.log.PsdkLogger

/** A [DelegatingExoMediaDrm] that reports and suppresses exceptions thrown when closing a session. */
internal class ExceptionSuppressingExoMediaDrm(
    exoMediaDrm: ExoMediaDrm,
    private val eventPublisher: EventPublisher,
    capabilitiesProvider: CapabilityResolver,
) : DelegatingExoMediaDrm(exoMediaDrm, capabilitiesProvider, eventPublisher) {

    /**
     * Only Exception subclasses are caught; Errors still propagate.
     */
    override fun closeSession(sessionId: ByteArray) {
        // Closing the session on the wrapped MediaDrm may throw; the exception is reported
        // as an error event and then suppressed.
        try {
            super.closeSession(sessionId)
        } catch (e: Exception) {
            MainThreadRunner.runNow {
                eventPublisher.publish(
                    PlayerEvent.ErrorEvent(
                        errorCode = 40016,
                        exception = DrmWrapperException(e.message, e),
                        shouldBeReported = true,
                        isHandled = true,
                        retryInfo = ErrorRetryInfo(
                            retryType = ErrorRetryType.INTERNAL_RETRY,
                        ),
                    ),
                )
            }
            // The warning is logged after runNow is called, in every caught case.
            PsdkLogger.warnTagged(
                "ExceptionSuppressingExoMediaDrm",
                "Suppressing unexpected exception that occurred when closing the MediaDrm " +
                    "session: $e",
            )
        }
    }
}
