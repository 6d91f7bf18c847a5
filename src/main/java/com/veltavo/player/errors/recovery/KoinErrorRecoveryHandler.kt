/*
 * Delegates error recovery to a single OfflineRecoveryUseCase taken from the Koin "playerSession"
 * scope, resolving it lazily on first use; construction throws PlayerAlreadyDestroyedException if
 * that scope is gone. Every error is passed on as recoverable.
 */
package com.veltavo.player.errors.recovery

import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler.ErrorRecoveryEvaluation
import com.veltavo.player.errors.recovery.usecases.OfflineRecoveryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

public class KoinErrorRecoveryHandler : ErrorRecoveryHandler {

    /**
     * The scope is looked up at construction, but the use case itself is fetched only when first
     * needed.
     */
    private val lazyUseCase = PlayerDi.requireKoin().getScopeOrNull("playerSession")
        ?.let { scope ->
            val parameterHolder: ParametersHolder = parametersOf()
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                scope.get<OfflineRecoveryUseCase>(
                    parameters = { parameterHolder }
                )
            }
        } ?: throw PlayerAlreadyDestroyedException()

    override fun initWithNewStream(streamInfo: StreamInfo?) {
        lazyUseCase.value.initWithNewStream(streamInfo)
    }

    override fun evaluateError(errorState: ErrorEvent): ErrorRecoveryEvaluation {
        return errorState.evaluateErrorEvent(
            errorRecoveryUseCase = lazyUseCase.value,
            isRecoverable = true
        )
    }

    override fun release() {
        // Skips release when no use case was ever resolved, so releasing does not create one just
        // to dispose of it.
        if (lazyUseCase.isInitialized()) {
            lazyUseCase.value.release()
        }
    }
}
