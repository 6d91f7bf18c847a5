package com.veltavo.luna.presentation.provider

/** A holder of the app's own dependencies that the app hands to Luna. */
interface DependencyProvider

/** The dependency holders the app has handed to Luna, in the order they came. */
class DependencyRegistry {
    private val providers = mutableListOf<DependencyProvider>()

    fun register(provider: DependencyProvider) {
        providers += provider
    }
}
