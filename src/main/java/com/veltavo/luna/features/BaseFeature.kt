/*
 * Stores one config per feature: initialize logs first, throws IllegalStateException on a second
 * call, then sets config and flips isInitialized.
 */
package com.veltavo.luna.features

import timber.log.Timber

open class BaseFeature<T : Any> {
    private var initialized = false
    val isInitialized: Boolean get() = initialized

    lateinit var config: T

    open fun initialize(config: T) {
        Timber.d("Luna Feature initialized ${this::class.java.canonicalName}")

        check(!initialized) { "Feature already initialized" }
        this.config = config
        this.initialized = true
    }
}
