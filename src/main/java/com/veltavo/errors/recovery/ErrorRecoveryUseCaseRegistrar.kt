package com.veltavo.errors.recovery

/**
 * Holds the session's error recoverers so they can be asked in turn and released together.
 */
internal class ErrorRecoveryUseCaseRegistrar {
    private val recoverers = mutableListOf<ErrorRecoverer>()

    fun register(recoverer: ErrorRecoverer) {
        recoverers.add(recoverer)
    }

    /** Asks the recoverers in registration order; the first that does not rethrow wins. */
    fun recover(cause: Throwable): RecoveryResult =
        recoverers.asSequence().map { it.recover(cause) }.firstOrNull { !it.shouldRethrowException }
            ?: RecoveryResult(shouldRethrowException = true)

    fun releaseAll() {
        recoverers.forEach { it.release() }
        recoverers.clear()
    }
}
