/*
 * Registers the event manager's trackers, triggers, mappers and listeners with Koin so other code
 * can inject them by type. Definitions marked single are built once, on first request, and then
 * shared; factory definitions build a new instance on every injection. Several triggers are bound
 * to an interface type, so callers ask for the interface and get the concrete trigger. Evaluating
 * eventManagerRootModule first references _initResult and then loads eventManagerModule into the
 * already running Koin context.
 */
package com.veltavo.tve.eventmanager.di

import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.eventmanager.ClickEventMapper
import com.veltavo.tve.eventmanager.ContentEventManager
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.analytictrackers.BrowseEventTracker
import com.veltavo.tve.eventmanager.analytictrackers.CollectionFilterEventTracker
import com.veltavo.tve.eventmanager.analytictrackers.NavItemClickEventTracker
import com.veltavo.tve.eventmanager.analytictrackers.PipStateEventTracker
import com.veltavo.tve.eventmanager.analytictrackers.TabbedPageBrowseEventTracker
import com.veltavo.tve.eventmanager.componenteventtriggers.AppEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.CastEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.CastStateTrigger
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventTrigger
import com.veltavo.tve.eventmanager.componenteventtriggers.ComponentImpressionTrigger
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventTrigger
import com.veltavo.tve.eventmanager.componenteventtriggers.ListImpressionListener
import com.veltavo.tve.eventmanager.componenteventtriggers.PlayerEventTrigger
import com.veltavo.tve.eventmanager.componenteventtriggers.TabbedComponentFilterEventTrigger
import com.veltavo.tve.eventmanager.componenteventtriggers.VideoPlayerEventListener
import com.veltavo.tve.eventmanager.data.FilterClickDataSource
import com.veltavo.tve.eventmanager.mapper.ClickModelMapper
import com.veltavo.tve.eventmanager.screeneventtriggers.ComponentErrorTrigger
import com.veltavo.tve.eventmanager.screeneventtriggers.ErrorEventReporter
import com.veltavo.tve.eventmanager.screeneventtriggers.LinkMenuEventTrigger
import com.veltavo.tve.eventmanager.screeneventtriggers.NavigationEventTrigger
import com.veltavo.tve.eventmanager.screeneventtriggers.PlayerBackEventTrigger
import com.veltavo.tve.eventmanager.screeneventtriggers.ScreenEventDispatcher
import com.veltavo.tve.eventmanager.screeneventtriggers.ScreenEventTrigger
import com.veltavo.tve.eventmanager.screeneventtriggers.WelcomeEventTrigger
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetEventTrigger
import com.veltavo.tve.eventmanager.trackers.braze.BrazeAttributesTracker
import com.veltavo.tve.eventmanager.trackers.braze.BrazeEventTracker
import com.veltavo.tve.eventtracker.di._initResult
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val eventManagerModule = module {
    // Single, so every consumer that injects the registry gets the same instance.
    single { TrackerRegistry() }

    //Braze Tracker
    single { BrazeEventTracker(get()) }
    single { BrazeAttributesTracker(get()) }

    // Each get() resolves a constructor argument by its type from any loaded module. A missing
    // definition fails when this factory is first resolved, not when the module is loaded.
    factory<NavigationEventTrigger> { NavigationEventTrigger(get()) }
    factory<WidgetEventTrigger> { WidgetEventTrigger(get(), get()) }

    // Analytics Trackers
    factory { NavItemClickEventTracker(get(), get(), get(), get()) }
    factory { CollectionFilterEventTracker(get(), get()) }
    factory { TabbedPageBrowseEventTracker(get()) }
    factory { BrowseEventTracker(get()) }
    factory { PipStateEventTracker(get()) }

    // Single, so every consumer shares one instance, unlike the factory-built mappers and triggers
    // around it.
    single { FilterClickDataSource() }
    factory { ClickEventMapper() }
    // Bound as ClickEventListener. Requests for ClickEventListener resolve to a new
    // ClickEventTrigger, but requests for ClickEventTrigger itself are not served by this
    // definition.
    factory<ClickEventListener> { ClickEventTrigger(get(), get(), get(), get(), get()) }
    factory<ListImpressionListener> { ComponentImpressionTrigger(get(), get(), get()) }
    factory { ClickModelMapper() }
    factory<PlayerBackEventTrigger> { PlayerBackEventTrigger(get()) }
    factory<LinkMenuEventTrigger> { LinkMenuEventTrigger(get(), get()) }
    factory<WelcomeEventTrigger> { WelcomeEventTrigger(get()) }
    factory<ScreenEventTrigger> { ScreenEventDispatcher(get()) }
    factory<VideoPlayerEventListener> { PlayerEventTrigger(get()) }
    factory { ContentEventManager() }
    factory { ApptentiveTracker() }
    // Single under the listener interface, so all code injecting CastEventListener shares one
    // CastStateTrigger.
    single<CastEventListener> { CastStateTrigger(get(), get()) }
    // Also a shared single, resolved only through AppEventListener.
    single<AppEventListener> { TabbedComponentFilterEventTrigger(get(), get(), get(), get()) }
    factory<ErrorEventListener> { ErrorEventTrigger(get()) }
    factory<ErrorEventReporter> { ComponentErrorTrigger(get()) }
}

val eventManagerRootModule = module {
    // This bare reference is evaluated before the load call below, so its initialization happens
    // first.
    _initResult
    // loadKoinModules needs a started Koin context. It runs when this module's block executes,
    // which is when eventManagerRootModule is initialized.
    loadKoinModules(listOf(eventManagerModule))
}
