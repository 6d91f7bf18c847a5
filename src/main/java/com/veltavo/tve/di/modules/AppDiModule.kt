/*
 * Builds the app's Koin dependency graph: `module` declares each binding, and the private `Scope`
 * extension functions construct the instances. Those functions resolve their own collaborators
 * with `get()` by the expected type. A `single` binding is created on first request and then
 * shared for the life of the Koin container. A `factory` binding builds a new instance on every
 * request. The few bindings typed as an interface (`PrivacyStringProvider`, `AdTechStateStore`,
 * `VersionGate`, `UpdateLauncher`, `OneTrustConsents`) can only be resolved by that interface
 * type, not by the concrete class.
 */
package com.veltavo.tve.di.modules

import androidx.preference.PreferenceManager
import com.braze.Braze
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.common.system.DeviceInfo
import com.veltavo.eventstreamcast.EventStreamCastManager
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.templateengine.LayoutFactory
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerProvider as LayoutManagerFactory
import com.veltavo.tve.adtech.PrivacyStringProvider
import com.veltavo.tve.adtech.SharedPreferencesPrivacyProvider
import com.veltavo.tve.adtech.AdTechPublisherRegistry
import com.veltavo.tve.adtech.callbacks.ErrorEventCallback
import com.veltavo.tve.adtech.callbacks.PlayerEventCallback
import com.veltavo.tve.adtech.publishers.AdTechPublisherImpl
import com.veltavo.tve.braze.BrazeInitializer
import com.veltavo.tve.braze.BrazeManager
import com.veltavo.tve.data.model.BuildInformation
import com.veltavo.tve.LunaSessionInitializer
import com.veltavo.tve.onetrust.OneTrustWrapper
import com.veltavo.tve.prism.PrismInitializer
import com.veltavo.tve.prism.PrismManager
import com.veltavo.tve.LunaSdkInitializer
import com.veltavo.tve.onetrust.OneTrustManager
import com.veltavo.tve.onetrust.OneTrustConfigBuilder
import com.veltavo.tve.onetrust.OneTrustEventTracker
import com.veltavo.tve.onetrust.ConsentEventListener
import com.veltavo.tve.onetrust.consents.OneTrustConsents
import com.veltavo.tve.adtech.state.AdTechStateStore
import com.veltavo.tve.adtech.state.SessionMetadataStore
import com.veltavo.tve.eventmanager.analytictrackers.AnalyticTrackerGroup
import com.veltavo.tve.presentation.PageFactoryHolder
import com.veltavo.tve.presentation.factories.tabbed.SimplePageTemplate
import com.veltavo.tve.presentation.factories.tabbed.TabbedPageTemplateFactory
import com.veltavo.tve.deeplink.DeeplinkRouter
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import com.veltavo.tve.provider.VersionGate
import com.veltavo.tve.provider.AppVersionChecker
import com.veltavo.tve.ui.components.factories.splash.SplashUpdateLauncher
import com.veltavo.tve.ui.components.factories.splash.UpdateLauncher
import com.veltavo.tve.utils.DeepLinkHandler
import com.veltavo.tve.ui.components.views.tabbed.content.ContentGridTabbedPageFocusLayoutManager
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.ralranex.adtech.dplus.eventstream.createEventStreams
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * Koin based dependency injection module for the app.
 */
@Suppress("TooManyFunctions", "LargeClass")
object AppDiModule {

    /**
     * Declaration order does not control construction order, because Koin runs each lambda only
     * when its type is first requested. A missing dependency therefore fails at the first `get()`
     * of that type, not when the module loads.
     */
    val module = org.koin.dsl.module {

        single { provideSystem() }

        single { provideLuna() }

        single { provideDeepLinkHandler() }

        single { provideAnalyticTrackers() }

        factory { provideEventStreamCast() }

        single { provideAppController() }

        single { provideFlowController() }

        single { provideLayoutFactories() }

        single { provideFeatures() }

        // Exposes `featureFlags` from the shared `LunaComponent` singleton, so every consumer sees
        // the same object that `provideLuna` created.
        single { get<LunaComponent>().featureFlags }

        single { provideConsentManager() }

        // Because this is a `factory`, each injection wraps a freshly constructed
        // `OTPublishersHeadlessSDK`.
        factory { provideOneTrustSdk() }

        factory { provideAdTechSettings() }

        // A `factory`, so each request builds a new registry together with a new publisher inside
        // it.
        factory { provideAdTechManager() }

        single { provideAdTechState() }

        single { provideUtilsHelper() }

        single { provideBrazeHelper() }

        single { providePrismManager() }

        single { providePrism() }

        single { provideBrazeManager() }

        single { provideEventStreams() }

        single { providePresenter() }

        single { provideBuildInformation() }

        single { provideProvider() }

        single { provideSplashFactory() }
    }

    private fun Scope.provideSystem() = DeviceInfo()

    private fun Scope.provideLuna() = LunaComponent()
    /**
     * `androidContext()` only works if an Android context was registered when Koin started;
     * otherwise the lookup throws.
     */
    private fun Scope.provideOneTrustSdk() = OneTrustWrapper(OTPublishersHeadlessSDK(androidContext()))

    /**
     * The declared return type makes Koin register this binding as `PrivacyStringProvider`. It
     * reads from the app's default shared preferences file.
     */
    private fun Scope.provideAdTechSettings(): PrivacyStringProvider {
        return SharedPreferencesPrivacyProvider(PreferenceManager.getDefaultSharedPreferences(androidContext()))
    }

    /**
     * Holds a one-element publisher list. Each named argument is resolved from the graph by its
     * parameter type, so every one of those types must be bound somewhere in the running Koin
     * setup.
     */
    private fun Scope.provideAdTechManager(): AdTechPublisherRegistry {
        return AdTechPublisherRegistry(
            publishers = listOf(
                AdTechPublisherImpl(
                    lunaSDK = get(),
                    advertisingIdUtils = get(),
                    discoveryEventTracker = get(),
                    oneTrustManager = get(),
                    preferencesDataSource = get()
                )
            ),
            sessionMetadataReducer = get()
        )
    }

    /**
     * Registered under the `AdTechStateStore` interface type, so callers asking for
     * `SessionMetadataStore` directly will not find this binding.
     */
    private fun Scope.provideAdTechState(): AdTechStateStore = SessionMetadataStore()
    private fun Scope.provideUtilsHelper() = DeepLinkHandler(
        splashActivityLauncher = get(),
        myListActivityLauncher = get()
    )

    private fun Scope.provideBrazeHelper() = BrazeInitializer()

    private fun Scope.providePrismManager() = PrismInitializer(
        get()
    )

    private fun Scope.providePrism() = PrismManager()

    /**
     * The inner `get()` is inferred from the parameter type of `Braze.getInstance`. The SDK
     * instance comes from Braze's own accessor rather than being constructed here.
     */
    private fun Scope.provideBrazeManager() = BrazeManager(
        brazeSdk = Braze.getInstance(get()),
        context = get(),
        getConfigUseCase = get(),
        getSonicIdUseCase = get(),
        getUserLoginStateUseCase = get()
    )

    /**
     * Builds the event handler through the `createEventStreams` extension, registering one
     * player-event callback and one error-event callback. Each callback receives its single
     * dependency from the graph.
     */
    private fun Scope.provideEventStreams(): EventHandler {
        return EventHandler.createEventStreams(
            PlayerEventCallback(get()),
            ErrorEventCallback(get())
        )
    }

    private fun Scope.provideDeepLinkHandler() = DeeplinkRouter(
        deepLinkParsers = get()
    )

    private fun Scope.provideAnalyticTrackers() = AnalyticTrackerGroup(
        collectionFilterEventManager = get(),
        browseEventInteractionManager = get(),
        navItemClickEventManager = get(),
        tabbedPageBrowseEventManager = get(),
        stateEventManager = get()
    )

    /**
     * Bound as a `factory`, so callers never share an `EventStreamCastManager`.
     */
    private fun Scope.provideEventStreamCast() = EventStreamCastManager(context = get())

    private fun Scope.provideAppController() = LunaSdkInitializer(
        lunaSDK = get(),
        context = get(),
        componentFactoriesProvider = get(),
        pageFactoriesProvider = get(),
        navBarItemsProvider = get(),
        advertisingIdUtils = get(),
        clientAttributes = get(),
        productAttributes = get(),
        getConfigUseCase = get(),
        analyticsManager = get(),
        eventStreamCastPluginFactory = get(),
        progressViewFactoryProvider = get(),
        adTechMetaPublisherRegister = get()
    )

    private fun Scope.providePresenter() = NextUpPresenter()

    private fun Scope.provideFlowController() = LunaSessionInitializer(
        lunaSDK = get(),
        lunaSdkFeatureInitializer = get(),
        getConfigUseCase = get(),
        getAsyncCollectionsUseCase = get()
    )

    private fun Scope.provideBuildInformation() = BuildInformation()

    /**
     * Exposed only as `VersionGate`, with `AppVersionChecker` as the implementation.
     */
    private fun Scope.provideProvider(): VersionGate = AppVersionChecker(
        getConfigUseCase = get()
    )

    /**
     * Exposed only as `UpdateLauncher`, with `SplashUpdateLauncher` as the implementation.
     */
    private fun Scope.provideSplashFactory(): UpdateLauncher = SplashUpdateLauncher(
        getConfigUseCase = get()
    )

    /**
     * Registers two layout factories under the component ids `"page"` and `"tabbed-page"`. The
     * tabbed one receives its own layout-manager factory instance.
     */
    private fun Scope.provideLayoutFactories() = PageFactoryHolder(
        listOf<LayoutFactory>(
            SimplePageTemplate(
                componentId = "page"
            ),
            TabbedPageTemplateFactory(
                componentId = "tabbed-page",
                layoutManager = TabbedPageLayoutManagerFactory()
            )
        )
    )

    private fun Scope.provideFeatures() = get<LunaComponent>().featureService

    /**
     * Builds its own `OneTrustWrapper`, config builder, event tracker and listener inline instead
     * of resolving them. Only `lunaSDK`, `config` and the tracker's two arguments come from the
     * graph, so this manager does not share the wrapper produced by the factory binding above.
     */
    private fun Scope.provideConsentManager(): OneTrustConsents = OneTrustManager(
        lunaSDK = get(),
        oneTrustWrapper = OneTrustWrapper(OTPublishersHeadlessSDK(androidContext())),
        oneTrustConfigBuilder = OneTrustConfigBuilder(),
        oneTrustEventTracker = OneTrustEventTracker(
            eventTracker = get(),
            eventManager = get()
        ),
        eventListener = ConsentEventListener(),
        config = get()
    )

    /**
     * Adapts the Luna `LayoutManagerProvider` interface (imported here as `LayoutManagerFactory`)
     * so that tabbed pages get a `ContentGridTabbedPageFocusLayoutManager`.
     */
    class TabbedPageLayoutManagerFactory: LayoutManagerFactory {
        override fun createLayoutManager(
            paginationLimit: Int,
            contentFocusDistance: Int
        ): ContentGridTabbedPageFocusLayoutManager {
            // Passes both values through unchanged and returns a new manager on every call, so no
            // layout manager is shared between pages.
            return ContentGridTabbedPageFocusLayoutManager(paginationLimit, contentFocusDistance)
        }
    }
}
