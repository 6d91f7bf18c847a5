package com.veltavo.utils

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object MainThreadExecutor {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun execute(runnable: Runnable) {
        handler.post(runnable)
    }
}
