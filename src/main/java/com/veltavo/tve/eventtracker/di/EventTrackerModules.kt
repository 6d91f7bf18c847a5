package com.veltavo.tve.eventtracker.di

import com.veltavo.tve.eventtracker.authentication.di.AuthenticationModule
import com.veltavo.tve.eventtracker.browse.di.getBrowseModule
import com.veltavo.tve.eventtracker.click.di.ClickModule
import com.veltavo.tve.eventtracker.common.di.CommonDiModule
import com.veltavo.tve.eventtracker.error.di.getErrorModule
import com.veltavo.tve.eventtracker.impression.di.ImpressionModule
import com.veltavo.tve.eventtracker.plugin.di.PluginModule
import com.veltavo.tve.eventtracker.search.di.SearchModule
import com.veltavo.tve.eventtracker.state.di.getStateModule
import com.veltavo.tve.eventtracker.userprofile.di.UserProfileModule
import com.veltavo.tve.eventtracker.videoplayer.di.getVideoPlayerModule
import org.koin.core.context.loadKoinModules

// Loads all event tracker Koin modules when this property is first initialized.
val _initResult = run {
    // Runs once, on first access of this top-level property, so modules are never loaded twice
    // through it; nothing is loaded until something reads it, and Koin must already be started.
    loadKoinModules(
        listOf(
            getBrowseModule(),
            ClickModule.getClickModule(),
            CommonDiModule.getModule(),
            PluginModule.getPluginModule(),
            getVideoPlayerModule(),
            getStateModule(),
            UserProfileModule.getUserProfileModule(),
            getErrorModule(),
            ImpressionModule.getImpressionModule(),
            SearchModule.getSearchModule(),
            AuthenticationModule.getModule()
        )
    )
}
