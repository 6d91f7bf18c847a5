package com.veltavo.player.errors.recovery

import android.os.Handler
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Abstract Error recovery use case that gives implementation the ability of interpreting "real
 * play event" through PlaybackState.STATE_PLAYING
 * Also it responsible for emit successful event of previously error happened
 */
@Suppress("detekt:TooManyFunctions")
abstract class AbstractErrorRecovery(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val useCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    protected val handler: Handler,
    private val attributes: ErrorRecoveryAttributes = ErrorRecoveryAttributes(),
    private val playerStateManager: PlayerStateTracker,
    eventConsumer: PlayerEvents
) : ErrorRecovery {
    /**
     * Incremented only by retryPlayback() and by evaluateRecovery() once the limit is reached;
     * reset to 0 by initWithNewStream().
     */
    var retryCount = 0
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var streamInfo: StreamInfo? = null
    var lastError: Throwable = Exception()
        private set
    var recoveryReportMessage: String = ""
        private set

    init {
        eventConsumer.playbackStateEventsObservable
            .filter { it is PlayerEvent.PlaybackEndedEvent }
            .subscribe {
                // Need to listen to player event rather than call this from
                // ExoPlayerWrapper.playWhenReady() because we need to know that
                // exoplayer has updated playWhenReady to play state and not relying on
                // value provided into playWhenReady() as it can be different that value
                // set in ExoPlayer
                scheduleRecoveryCheck()
            }.addTo(disposables)
        // Registration happens during construction, so the registrar holds this instance before
        // subclass initializers have run.
        registerRecovery()
    }

    // region ErrorRecovery :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    override fun initWithNewStream(streamInfo: StreamInfo?) {
        retryCount = 0
        this.streamInfo = streamInfo
    }

    override fun evaluateRecovery(errorException: Throwable, errorState: PlayerEvent.ErrorEvent): RecoveryOutcome =
        evaluateRecovery2(errorException, errorState)

    /**
     * The retry-count rule every use case falls back to; use cases narrow it by overriding this.
     */
    override fun evaluateRecovery2(
        errorException: Throwable,
        errorState: PlayerEvent.ErrorEvent
    ): RecoveryOutcome {
        lastError = errorException
        // With the default maxRetry of 5, errors are accepted as handled while retryCount is 0 to
        // 4; the sixth error is left unhandled and reported.
        return if (retryCount < attributes.maxRetry) {
            RecoveryOutcome()
        } else {
            PsdkLogger.debug("evaluateRecovery() - Max retry limit reached.")
            // Pushes retryCount past maxRetry so isRetryInRange() is false and the pending settle
            // check emits no success report.
            retryCount++
            RecoveryOutcome(handled = false, shouldBeReported = true)
        }
    }

    override fun release() {
        disposables.dispose()
        // Cancels any pending settle check so it cannot emit a report after release.
        handler.removeCallbacksAndMessages(null)
    }
    // endregion

    // region Recovery :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    override fun retryPlayback() {
        PsdkLogger.debug(
            "Recoverable playback error happened, re-preparing the player" +
                " to recover..."
        )
        exoPlayerWrapper.prepareExoPlayer()
        retryCount++
    }

    protected abstract fun createSuccessfulReport(): SuccessfulRecoveryReport?

    private fun isRetryInRange(): Boolean {
        // retryCount counts attempts, so one to maxRetry attempts is in range; zero attempts or a
        // count past the limit gives no success report.
        return retryCount - 1 in 0 until attributes.maxRetry
    }

    protected fun emitSuccessfulRecoveryReport() {
        // Must be set before createSuccessfulReport(), which may read this message.
        recoveryReportMessage = "Successful recovery after $retryCount attempts"
        PsdkLogger.debug("emitSuccessfulRecoveryReport(): $recoveryReportMessage")
        createSuccessfulReport()?.let { report ->
            playerStateManager.onPlaybackState(
                PlayerEvent.ErrorEvent(
                    errorCode = report.errorType.errorCode,
                    exception = report.exception,
                    errorMessage = report.exception.cause?.stackTraceToString()
                        ?: report.exception.stackTraceToString(),
                    shouldBeReported = report.shouldBeReported,
                    isHandled = report.isHandled,
                    streamInfo = streamInfo,
                    retryInfo = ErrorRetryInfo(
                        retryCount = retryCount,
                        retryType = ErrorRetryType.INTERNAL_RETRY
                    )
                )
            )
        }
    }

    /**
     * Each playback ended event restarts the settle window, so only the last event within
     * recoverySettleDelay leads to a check.
     */
    private fun scheduleRecoveryCheck() {
        // Flush all pending operations to be replaced by one delayed check
        handler.removeCallbacksAndMessages(null)

        // Check in few seconds whether player is actually responding or still experiencing
        // erroneous behavior
        handler.postDelayed(
            {
                // Runs on the handler after recoverySettleDelay, 5000 ms by default, and only if
                // no further event reset the timer.
                if (isRetryInRange()) {
                    emitSuccessfulRecoveryReport()
                }

                // The recovery process has either succeeded or exhausted its retry attempts,
                // so it's time to reset the state for potential future error recoveries.
                // If further error recovery is deemed necessary, evaluateRecovery() will be
                // triggered and will reinitialize things as required
                initWithNewStream()
            },
            attributes.recoverySettleDelay
        )
    }

    private fun registerRecovery() {
        useCaseRegistrar.registerRecovery(this)
    }
    // endregion
}
