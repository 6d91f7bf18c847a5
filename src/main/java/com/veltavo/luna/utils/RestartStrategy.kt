package com.veltavo.luna.utils

/**
 * Decides when an app restart asked for is done.
 */
interface RestartStrategy {
    fun requestRestart(doRestart: () -> Unit)
}
