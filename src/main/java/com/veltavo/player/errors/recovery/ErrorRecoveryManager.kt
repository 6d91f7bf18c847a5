/*
 * Routes a player error event to a recovery use case and wraps the outcome in an
 * ErrorRecoveryEvaluation. evaluateError runs three stages in order: checkEarlyRecovery, which
 * covers DRM and crypto errors, audio route failures, error code 20007 and the audio route change
 * use case; then the video start fallback processor; then recoverFromCause, which picks a use case
 * by the type of the exception's cause. Every use case comes from the Koin scope named by
 * SESSION_SCOPE, and all but one are resolved lazily on first use. Stream setup and release are
 * passed on to the registrar.
 */
package com.veltavo.player.errors.recovery

import android.media.MediaCodec
import android.os.Build
import androidx.media3.common.MimeTypes
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.ExoTimeoutException
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.errors.DecoderFailureException
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeUseCase
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowUseCase
import com.veltavo.player.errors.recovery.usecases.CodecErrorRecovery
import com.veltavo.player.errors.recovery.usecases.DecoderFallbackUseCase
import com.veltavo.player.errors.recovery.usecases.DelayedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmSecurityLevelRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.ExtendedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.FallbackRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.GenericErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.MemoryRestrictionUseCase
import com.veltavo.player.errors.recovery.usecases.PrimaryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.RetryingRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.SdrRestrictionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoStartFallbackUseCase
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.remoteconfig.RemoteFeatureFlags
import com.veltavo.player.remoteconfig.currentFlags
import com.veltavo.player.featureconfig.isEnabled
import com.veltavo.player.utils.log.PsdkLogger
import org.koin.core.parameter.emptyParametersHolder

/**
 * Remote flags are read through currentFlags at each evaluation rather than stored, so a flag
 * change applies to the next error without rebuilding the manager.
 */
internal class ErrorRecoveryManager(
    private val remoteConfigManager: RemoteFeatureFlags,
    private val errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar
) : ErrorRecoveryHandler {

    /**
     * Looked up once during construction. If the session scope no longer exists, the constructor
     * throws PlayerAlreadyDestroyedException, so no manager can be built after the session is
     * gone.
     */
    private val playerSession = PlayerDi.requireKoin().getScopeOrNull(SESSION_SCOPE)
        ?: throw PlayerAlreadyDestroyedException()

    /**
     * Each lazy use case is fetched from the session scope on first access only, under a lock. A
     * use case that no error ever reaches is never resolved, and later accesses reuse the same
     * instance.
     */
    private val baseUseCase: BehindLiveWindowUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(BehindLiveWindowUseCase::class, null) { emptyParametersHolder() }
    }

    private val defaultUseCase: RetryingRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(RetryingRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    private val dataSourceUseCase: ExtendedRetryRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(ExtendedRetryRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    private val codecFallbackUseCase: FallbackRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(FallbackRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    private val codecErrorUseCase: GenericErrorRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(GenericErrorRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    private val audioCodecUseCase: CodecErrorRecovery by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(CodecErrorRecovery::class, null) { emptyParametersHolder() }
    }

    private val codecResetUseCase: MemoryRestrictionUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(MemoryRestrictionUseCase::class, null) { emptyParametersHolder() }
    }

    private val drmUseCase: PrimaryRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(PrimaryRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    private val connectionUseCase: SdrRestrictionRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(SdrRestrictionRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    private val audioRouteUseCase: AudioRouteChangeUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(AudioRouteChangeUseCase::class, null) { emptyParametersHolder() }
    }

    private val codecRetryUseCase: DecoderFallbackUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(DecoderFallbackUseCase::class, null) { emptyParametersHolder() }
    }

    private val vsfUseCase: DrmSecurityLevelRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(DrmSecurityLevelRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    private val reloadUseCase: DelayedRetryRecoveryUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        playerSession.get(DelayedRetryRecoveryUseCase::class, null) { emptyParametersHolder() }
    }

    /**
     * Unlike the lazy fields, this one is resolved during construction. It is consulted for every
     * error that early recovery leaves unsettled.
     */
    private val vsfProcessor: VideoStartFallbackUseCase =
        playerSession.get(VideoStartFallbackUseCase::class, null) { emptyParametersHolder() }

    override fun initWithNewStream(streamInfo: StreamInfo?) {
        errorRecoveryUseCaseRegistrar.initWithNewStream(streamInfo)
    }

    /**
     * Returns the first stage that settles the error. A non-null result from checkEarlyRecovery
     * stops evaluation before the video start fallback processor or the cause-based choice is
     * consulted.
     */
    override fun evaluateError(
        errorState: PlayerEvent.ErrorEvent
    ): ErrorRecoveryHandler.ErrorRecoveryEvaluation? {
        val earlyRecovery = checkEarlyRecovery(errorState)
        if (earlyRecovery != null) return earlyRecovery

        // Passes the cause when there is one, otherwise the top-level exception, so the processor
        // sees the underlying failure.
        val vsfRecoveryResult = vsfProcessor.evaluateRecovery(
            errorException = errorState.exception.cause ?: errorState.exception,
            errorState = errorState
        )

        PsdkLogger.debug("evaluateRecovery(): vsfRecoveryResult: isHandled ${vsfRecoveryResult.handled}")

        return if (vsfRecoveryResult.handled) {
            // A handled result becomes a copy of the event with isHandled set and shouldBeReported
            // taken from the processor, paired with the processor as the use case.
            val errorDecoratedForVsf = errorState.copy(
                shouldBeReported = vsfRecoveryResult.shouldBeReported,
                isHandled = true
            )
            ErrorRecoveryHandler.ErrorRecoveryEvaluation(
                errorDecoratedForVsf,
                vsfProcessor
            )
        } else {
            recoverFromCause(errorState)
        }
    }

    private fun chooseCodecRecovery(
        codecError: MediaCodecRenderer.DecoderInitializationException,
        errorState: PlayerEvent.ErrorEvent
    ): ErrorRecoveryHandler.ErrorRecoveryEvaluation? {
        // An audio mime type with audio track fallback enabled goes to codecRetryUseCase. A video
        // mime type with video fallback enabled goes to audioCodecUseCase.
        return when {
            MimeTypes.isAudio(codecError.mimeType) &&
                FeatureConfigProvider.isAudioTrackFallbackEnabled() -> codecRetryUseCase
            MimeTypes.isVideo(codecError.mimeType) &&
                FeatureConfigProvider.getVideoFallback().isEnabled() -> audioCodecUseCase
            else -> null
        }?.let { useCase ->
            errorState.evaluateErrorEvent(useCase, true)?.let {
                return it
            }
        }

        // Reached when the mime type is neither audio nor video, when its feature switch is off,
        // or when the chosen use case yields null. The default retry is then evaluated with the
        // flag always true.
        return errorState.evaluateErrorEvent(defaultUseCase, true)
    }

    private fun chooseCryptoRecovery(errorState: PlayerEvent.ErrorEvent)
        : ErrorRecoveryHandler.ErrorRecoveryEvaluation? {
        // The event's own errorCode decides whether a DRM security level fallback is allowed. If
        // it is not, the caller gets an evaluation built from the event alone.
        return if (FeatureConfigProvider.isDrmSecurityLevelFallbackAllowed(
                drmErrorId = errorState.errorCode
            )
        ) {
            errorState.evaluateErrorEvent(vsfUseCase, true)
        } else {
            ErrorRecoveryHandler.ErrorRecoveryEvaluation(errorState)
        }
    }

    private fun chooseAudioRecovery(
        errorState: PlayerEvent.ErrorEvent
    ): ErrorRecoveryHandler.ErrorRecoveryEvaluation? {
        // With audio track fallback off, the default retry is gated by the remote audio route
        // retry flag instead of being forced on.
        return if (FeatureConfigProvider.isAudioTrackFallbackEnabled()) {
            errorState.evaluateErrorEvent(codecRetryUseCase, true)
        } else {
            errorState.evaluateErrorEvent(
                defaultUseCase,
                remoteConfigManager.currentFlags.isAudioRouteRetryEnabled()
            )
        }
    }

    private fun recoverFromCause(
        errorState: PlayerEvent.ErrorEvent
    ): ErrorRecoveryHandler.ErrorRecoveryEvaluation? {
        val errorStateExceptionCause = errorState.exception.cause
        PsdkLogger.debug("evaluateRecovery(): errorStateExceptionCause: $errorStateExceptionCause")
        // Branches are tested in order and the first matching cause type wins. A null cause, or a
        // cause of any other type, reaches the final branch and gets an evaluation built from the
        // event alone.
        return when {
            errorStateExceptionCause is MediaCodec.CryptoException -> {
                // Only a crypto error code equal to ERROR_CRYPTO_NO_KEY, which is 1, goes to
                // drmUseCase. For example, errorCode 2 gets an evaluation built from the event
                // alone.
                if (isRetryableCryptoError(errorStateExceptionCause)) {
                    errorState.evaluateErrorEvent(drmUseCase, true)
                } else {
                    ErrorRecoveryHandler.ErrorRecoveryEvaluation(errorState)
                }
            }

            errorStateExceptionCause is InvalidResponseCodeException -> {
                errorState.evaluateErrorEvent(dataSourceUseCase, true)
            }

            errorStateExceptionCause is androidx.media3.exoplayer.source.BehindLiveWindowException -> {
                errorState.evaluateErrorEvent(baseUseCase, true)
            }

            errorStateExceptionCause is ExoTimeoutException -> {
                // Timeouts share the default retry use case with audio failures and are gated by
                // the same remote flag.
                errorState.evaluateErrorEvent(
                    defaultUseCase,
                    remoteConfigManager.currentFlags.isAudioRouteRetryEnabled()
                )
            }

            errorStateExceptionCause is MediaCodecRenderer.DecoderInitializationException -> {
                chooseCodecRecovery(errorStateExceptionCause, errorState)
            }

            errorStateExceptionCause is MediaCodec.CodecException -> {
                // The use case and the flag are chosen from the same message test. A reset message
                // pairs codecFallbackUseCase with the codec reset retry flag; any other message
                // pairs codecErrorUseCase with the codec retry flag.
                errorState.evaluateErrorEvent(
                    selectCodecUseCase(errorState.exception),
                    shouldRetryCodecError(errorState.exception)
                )
            }

            errorStateExceptionCause is DecoderFailureException -> {
                chooseAudioRecovery(errorState)
            }

            errorStateExceptionCause is androidx.media3.exoplayer.video.MediaCodecVideoDecoderException -> {
                // The use case depends on the inner cause, but the flag is always the video
                // fallback switch.
                errorState.evaluateErrorEvent(
                    selectVideoRecovery(errorStateExceptionCause),
                    FeatureConfigProvider.getVideoFallback().isEnabled()
                )
            }

            // Only this one data type is retried here, and only while manifest parsing retry is
            // enabled. Other values fall to the final branch with no recovery.
            errorStateExceptionCause is ParserException &&
                    errorStateExceptionCause.dataType == 4 -> {
                errorState.evaluateErrorEvent(
                    reloadUseCase,
                    FeatureConfigProvider.isManifestParsingRetryEnabled()
                )
            }

            else -> ErrorRecoveryHandler.ErrorRecoveryEvaluation(errorState)
        }
    }

    /**
     * The message comes from the cause when the cause exists and has one; otherwise it comes from
     * the exception itself. The match is exact string equality. Any change here must be mirrored
     * in selectCodecUseCase, or the use case and the flag will no longer pair up.
     */
    private fun shouldRetryCodecError(exception: Exception) =
        if ((exception.cause?.message ?: exception.message) == ERROR_CODEC_RESET_RETRY_DESCRIPTION) {
            remoteConfigManager.currentFlags.isCodecResetRetryEnabled()
        } else {
            remoteConfigManager.currentFlags.isCodecRetryEnabled()
        }

    private fun selectCodecUseCase(exception: Exception) =
        if ((exception.cause?.message ?: exception.message) == ERROR_CODEC_RESET_RETRY_DESCRIPTION) {
            codecFallbackUseCase
        } else {
            codecErrorUseCase
        }

    /**
     * A codec reset cause selects codecResetUseCase. Any other cause, including null, selects
     * audioCodecUseCase.
     */
    private fun selectVideoRecovery(exception: androidx.media3.exoplayer.video.MediaCodecVideoDecoderException): AbstractErrorRecovery {
        val videoCause = exception.cause
        return if (isCodecResetError(videoCause)) codecResetUseCase else audioCodecUseCase
    }

    private fun isCodecResetError(cause: Throwable?): Boolean = when {
        // MediaCodec.CodecException.getErrorCode exists only from API 23, so older devices are
        // matched on the exact message text instead.
        cause is MediaCodec.CodecException -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cause.errorCode == 1100
        } else {
            // API < 23 only
            cause.message == ERROR_CODEC_RESET_AUDIO
        }
        else -> false
    }

    private fun isRetryableCryptoError(cause: MediaCodec.CryptoException): Boolean =
        cause.errorCode == ERROR_CRYPTO_NO_KEY

    /**
     * Returns null when none of the early checks produces an accepted result, which tells
     * evaluateError to go on to the next stage.
     */
    private fun checkEarlyRecovery(errorState: PlayerEvent.ErrorEvent): ErrorRecoveryHandler.ErrorRecoveryEvaluation? {
        val cause = errorState.exception.cause

        // Each check falls through to the next when it yields no recovery
        if (cause is androidx.media3.exoplayer.drm.DrmSession.DrmSessionException || cause is MediaCodec.CryptoException) {
            // When fallback is disallowed, chooseCryptoRecovery returns an evaluation with only
            // the event. It is returned here only if hasRecovery accepts it; otherwise the crypto
            // cause is looked at again in recoverFromCause.
            chooseCryptoRecovery(errorState)?.let { result ->
                if (hasRecovery(result)) return result
            }
        }

        if (isAudioRouteFailure(errorState)) {
            errorState.evaluateErrorEvent(connectionUseCase, true)?.let { result ->
                if (hasRecovery(result)) return result
            }
        }

        // This code is reloaded only while manifest parsing retry is enabled, the same switch that
        // gates ParserException reloads in recoverFromCause.
        if (errorState.errorCode == 20007 &&
                FeatureConfigProvider.isManifestParsingRetryEnabled()) {
            errorState.evaluateErrorEvent(reloadUseCase, true)?.let { result ->
                if (hasRecovery(result)) return result
            }
        }

        // The audio route change use case is consulted on every error that reaches this point. It
        // receives the top-level exception, whereas the video start fallback step receives the
        // cause.
        val audioRouteChangeFailureRecoveryResult = audioRouteUseCase.evaluateRecovery(
            errorException = errorState.exception,
            errorState = errorState,
        )
        PsdkLogger.debug(
            "evaluateRecovery(): audioRouteChangeFailureRecoveryResult: isHandled ${audioRouteChangeFailureRecoveryResult.isHandled}"
        )

        return if (audioRouteChangeFailureRecoveryResult.isHandled) {
            // The result is decorated the same way as the video start fallback result: a copy with
            // isHandled set and shouldBeReported taken from the use case.
            val errorDecoratedForVsf = errorState.copy(
                shouldBeReported = audioRouteChangeFailureRecoveryResult.shouldBeReported,
                isHandled = true
            )
            ErrorRecoveryHandler.ErrorRecoveryEvaluation(
                errorDecoratedForVsf,
                audioRouteUseCase
            )
        } else {
            null
        }
    }

    private fun isAudioRouteFailure(errorState: PlayerEvent.ErrorEvent): Boolean {
        // A route failure is either this error code on its own, or the track-not-connected value
        // on a PlaybackException whose cause is a crypto exception. Neither alone is enough in the
        // second case.
        val isAudioRouteChangeFailure = errorState.errorCode == 40011
        val isAudioTrackNotConnectedFailure =
            (errorState.exception as? PlaybackException)?.let {
                // An exception that is not a PlaybackException gives null here, and the comparison
                // with true turns that into false.
                it.errorCode == 6006
            } == true

        return isAudioRouteChangeFailure ||
            (isAudioTrackNotConnectedFailure &&
                errorState.exception.cause is MediaCodec.CryptoException)
    }

    /**
     * Only the registrar is released. The use cases resolved from the session scope are not
     * touched here.
     */
    override fun release() {
        errorRecoveryUseCaseRegistrar.releaseAll()
    }

    companion object {
        /**
         * The Koin scope id looked up when the manager is constructed.
         */
        private const val SESSION_SCOPE = "playerSession"
        /**
         * Both messages are compared for exact equality against exception messages, so any
         * difference in case or extra text means no match.
         */
        private const val ERROR_CODEC_RESET_RETRY_DESCRIPTION = "Error 0xffffffff"
        private const val ERROR_CODEC_RESET_AUDIO = "Error 0xfffffff4"
        private const val ERROR_CRYPTO_NO_KEY = 1
    }
}
