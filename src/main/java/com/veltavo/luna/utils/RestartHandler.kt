/*
 * Runs the restart action at once on the calling thread, with no delay or checks.
 */
package com.veltavo.luna.utils

class RestartHandler : RestartStrategy {
    override fun requestRestart(doRestart: () -> Unit) {
        doRestart()
    }
}
