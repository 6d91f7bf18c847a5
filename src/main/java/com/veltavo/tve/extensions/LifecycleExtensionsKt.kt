package com.veltavo.tve.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Runs [callback] every time the lifecycle reaches [Lifecycle.State.STARTED]. The coroutine is
 * cancelled when the lifecycle drops below that state, e.g. when the app goes to the background.
 */
fun LifecycleOwner.launchWhenStarted(callback: suspend () -> Unit) {
    lifecycleScope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            callback()
        }
    }
}
