package com.veltavo.luna.di

/**
 * Luna's classes resolve their dependencies from Luna's own Koin graph.
 */
typealias KoinComponent = AppKoinComponent
