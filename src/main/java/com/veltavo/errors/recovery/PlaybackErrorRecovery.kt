/*
 * Retries failed playback by re-preparing the player up to a retry limit, then reports a recovery
 * once playback has settled. Each call to recover counts an attempt. Each Playing event restarts a
 * timer on the handler. When the timer fires, the count is checked, a success state may be
 * published, and the count returns to zero. release stops both the event subscription and the
 * timer.
 */
package com.veltavo.errors.recovery

import android.os.Handler
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.utils.addToComposite
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import io.reactivex.disposables.CompositeDisposable

internal open class PlaybackErrorRecovery(
    private val exoPlayerWrapper: ExoPlayerManager,
    private val playerStateEvent: BehaviorStateHolder<PlaybackState>,
    private val errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    private val handler: Handler,
    private val errorRecoveryAttributes: ErrorRecoveryAttributes = ErrorRecoveryAttributes()
) : ErrorRecoverer {

    /**
     * Attempts since the last settled playback; recover raises it and retryRecovery clears it.
     */
    var retryCount = 0
    var lastError: Throwable = Exception()
        private set
    var recoveryMessage = ""
        private set

    private val disposables = CompositeDisposable()

    init {
        // Only Playing events restart the settle timer; other states leave a pending timer
        // running.
        exoPlayerWrapper.observePlayerEvents()
            .filter { it is PlaybackState.Playing }
            .subscribe { onPlay() }
            .addToComposite(disposables)
        // Passes this instance to the registrar during construction.
        subscribeToPlayerState()
    }

    override fun recover(cause: Throwable): RecoveryResult {
        lastError = cause
        DiscoLogger.debug("Recoverable playback error happened, re-preparing the player to recover...")

        // With maxRetry 5, counts 0 to 4 re-prepare the player, so five attempts run; the sixth
        // failure and any later ones ask the caller to rethrow and not reset the DRM session.
        return if (retryCount < errorRecoveryAttributes.maxRetry) {
            recoverPlayer()
        } else {
            DiscoLogger.debug("invoke() - Max retry limit reached.")
            // Raised even past the limit, so a count of 6 keeps canRetry false and no success is
            // reported after giving up.
            retryCount++
            RecoveryResult(canResetDrmSession = false, shouldRethrowException = true)
        }
    }

    private fun notifyRecoverySuccess() {
        recoveryMessage = "Successful recovery after $retryCount attempts"

        // buildRecoveryState returns null here, so nothing is published unless a subclass
        // overrides it.
        buildRecoveryState()?.let { status ->
            playerStateEvent.setValue(PlaybackState.VideoError(
                status.playerErrorType,
                status.exception,
                status.message,
                status.shouldBeReported,
                status.isHandled
            ))
        }
    }

    private fun canRetry(): Boolean {
        val maxRetry = errorRecoveryAttributes.maxRetry
        val retry = retryCount - 1
        // True for counts 1 through maxRetry: with maxRetry 5, a count of 3 gives 2, inside 0
        // until 5, while 0 gives -1 and 6 gives 5, both outside.
        return retry in 0 until maxRetry
    }

    // Once playback runs for the settle delay, a recovery is reported if retries happened
    private fun onPlay() {
        handler.removeCallbacksAndMessages(null) // reset any schedule in progress
        // With the default of 10_000 ms, the check runs ten seconds after the latest Playing
        // event.
        handler.postDelayed({ retryRecovery() }, errorRecoveryAttributes.recoverySettleDelay)
    }

    private fun subscribeToPlayerState() {
        errorRecoveryUseCaseRegistrar.register(this)
    }

    private fun retryRecovery() {
        if (canRetry()) {
            notifyRecoverySuccess()
        }
        // The reset runs whether or not a success was reported, so the next failure starts from
        // the full retry budget.
        resetRetryCount()
    }

    private fun resetRetryCount() {
        retryCount = 0
    }

    open fun recoverPlayer(): RecoveryResult {
        exoPlayerWrapper.prepare()
        retryCount++
        return RecoveryResult()
    }

    open fun buildRecoveryState(): RecoveryState? = null

    override fun release() {
        disposables.dispose()
        // Passing null removes every pending callback and message on this handler, not only the
        // settle timer.
        handler.removeCallbacksAndMessages(null)
    }
}
