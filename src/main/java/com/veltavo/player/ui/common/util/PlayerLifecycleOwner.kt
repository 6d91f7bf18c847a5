/*
 * A standalone LifecycleOwner that is already STARTED once constructed. start and stop, and their
 * onStart and onStop aliases, then move it between STARTED and CREATED.
 */
package com.veltavo.player.ui.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class PlayerLifecycleOwner : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        // Starting in init means observers added later are brought straight up to STARTED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun start() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun stop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /** The host view's forms of [start] and [stop]. */
    fun onStart() = start()

    fun onStop() = stop()

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
}
