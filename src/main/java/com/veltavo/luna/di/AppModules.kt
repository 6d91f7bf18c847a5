package com.veltavo.luna.di

import org.koin.core.module.Module

/**
 * The feature modules of Luna's own Koin graph (see [KoinManager]).
 */
object AppModules {
    fun startup(): Module = FeatureFlagsModule

    fun getNavigators(): Module = NavigationModule

    fun getInteractors(): Module = PluginsModule

    fun getServices(): Module = ProfilesModule

    fun getProviders(): Module = PictureInPictureModule
}
