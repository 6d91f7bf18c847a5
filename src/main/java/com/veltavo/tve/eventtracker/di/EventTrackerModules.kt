/*
 * Registers the event tracker's feature modules with Koin as one list, so that each feature's
 * definitions can find the ones they depend on in other modules when they are looked up.
 */
package com.veltavo.tve.eventtracker.di

import com.veltavo.tve.eventtracker.authentication.di.authenticationModule
import com.veltavo.tve.eventtracker.browse.di.browseModule
import com.veltavo.tve.eventtracker.click.di.ClickModule
import com.veltavo.tve.eventtracker.common.di.module as commonModule
import com.veltavo.tve.eventtracker.error.di.getErrorModule
import com.veltavo.tve.eventtracker.impression.di.impressionModule
import com.veltavo.tve.eventtracker.plugin.di.PluginModule
import com.veltavo.tve.eventtracker.search.di.SearchModule
import com.veltavo.tve.eventtracker.state.di.stateModule
import com.veltavo.tve.eventtracker.userprofile.di.userProfileModule
import com.veltavo.tve.eventtracker.videoplayer.di.getVideoPlayerModule
import org.koin.core.context.loadKoinModules

// Loads all event tracker Koin modules when this property is first initialized.
val _initResult = run {
    // Koin must already be started when this runs, because loadKoinModules adds to the existing
    // global context rather than creating one; the property only holds the Unit result, so
    // accessing it is what triggers the load.
    loadKoinModules(
        listOf(
            browseModule,
            ClickModule.getClickModule,
            commonModule,
            PluginModule.pluginModule,
            getVideoPlayerModule(),
            stateModule,
            userProfileModule,
            getErrorModule(),
            impressionModule,
            SearchModule.searchModule,
            authenticationModule
        )
    )
}
