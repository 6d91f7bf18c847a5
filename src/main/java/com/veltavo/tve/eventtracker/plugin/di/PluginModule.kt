/*
 * Registers the plugin wiring with Koin as one EventPluginFactoryHolder bound to
 * EventPluginFactoryProvider and one PluginInitializerImpl. Because both are singles, the
 * initializer writes into the same holder that other components get by type. SearchEventHandler is
 * one of these, so a plugin installed once is seen by all of them.
 */
package com.veltavo.tve.eventtracker.plugin.di

import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryHolder
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider
import com.veltavo.tve.eventtracker.plugin.PluginInitializer
import com.veltavo.tve.eventtracker.plugin.PluginInitializerImpl
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object PluginModule {
    val pluginModule = module {
        defineModule()
    }

    private fun Module.defineModule() {
        single<EventPluginFactoryProvider> {
            createEventPluginFactory()
        }
        single<PluginInitializer> {
            createEventPluginInitializer()
        }
    }

    private fun Scope.createEventPluginFactory(): EventPluginFactoryProvider =
        EventPluginFactoryHolder()

    private fun Scope.createEventPluginInitializer(): PluginInitializer {
        // get() resolves the single EventPluginFactoryProvider defined above, not a new holder.
        return PluginInitializerImpl(
            eventPluginFactoryProvider = get(),
        )
    }
}
