package com.veltavo.player.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs function on main thread after given or no delay.
 */
internal object MainThreadRunner {

    /**
     * Creates a new main looper handler per call; the call always runs on the main thread, even
     * when the caller is already there.
     */
    fun runDelayed(delayMs: Long, call: () -> Unit) {
        Handler(Looper.getMainLooper())
                .postDelayed({ call() }, delayMs)
    }

    fun runNow(call: () -> Unit) {
        runDelayed(0, call)
    }

}
