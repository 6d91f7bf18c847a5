/*
 * Builds the player's ad-tech session setup from a DefaultSdkConfig and a session StateFlow: the
 * public create function passes its arguments to a private class that implements SdkSessionConfig
 * and delegates SdkServices to the given services. The incoming session is turned into a Bolt
 * session flow, then an ad-state flow and an Rx observable, and these three feed the plugins,
 * overlays and stream URL provider. A module is built only when its config section is present, and
 * most are built lazily on first access of plugins, overlays or playerConfig. GooglePal is built
 * during construction, and its nonce provider and measurement service are shared by the request
 * builders and the plugin list.
 */
package com.veltavo.adtech.sdk.defaultsdk

import android.content.Context
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.services.SessionStore
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.googlepal.GooglePalComponent
import com.veltavo.adtech.googlepal.GooglePalComponentFactory
import com.veltavo.adtech.googlepal.GooglePalConfig
import com.veltavo.adtech.googlepal.GooglePalFactory
import com.veltavo.adtech.googlepal.core.isRestrictedRegion
import com.veltavo.adtech.googlepal.core.toConsentStateFlow
import com.veltavo.adtech.googlepal.core.trackUserState
import com.veltavo.adtech.sdk.createSdk
import com.veltavo.adtech.sdk.SdkServices
import com.veltavo.adtech.sdk.mapFlow
import com.veltavo.adtech.sdk.defaultsdk.SessionState2.Session as BoltSession
import com.veltavo.adtech.sdk.bolt.toRxObservable
import com.veltavo.adtech.sdk.bolt.pir.AdSessionRequest as BoltPirRequestProvider
import com.veltavo.adtech.sdk.bolt.pir.toPlaybackRequestConfig
import com.veltavo.adtech.sdk.branelio.createConfig as createBraneLioConfig
import com.veltavo.adtech.sdk.branelio.BraneLioOverlayFactory
import com.veltavo.adtech.sdk.branelio.toBooleanStateFlow
import com.veltavo.adtech.sdk.compat.AdTechSdkBuilder
import com.veltavo.adtech.sdk.compat.PlayerViewSizeProvider
import com.veltavo.adtech.sdk.compat.buildLegacyAdTechCompatibilityPlugin
import com.veltavo.adtech.sdk.comscore.compat.ComscoreBinder
import com.veltavo.adtech.sdk.core.plugin.AdSessionPlugin
import com.veltavo.adtech.sdk.defaultsdk.services.filterAdEvents as toBoltSessionState
import com.veltavo.adtech.sdk.defaultsdk.services.toSessionObservable as toObservable
import com.veltavo.adtech.sdk.gemius.GemiusPlayerPluginFactory
import com.veltavo.adtech.sdk.googlepal.GooglePalPluginFactory
import com.veltavo.adtech.sdk.googlepal.telemetry.TelemetryErrorReporter
import com.veltavo.adtech.sdk.kantar.compat.configure as configureKantar
import com.veltavo.adtech.sdk.nielsen.dcr.compat.configure as configureNielsen
import com.veltavo.adtech.sdk.openmeasurement.OpenMeasurementPluginProvider
import com.veltavo.adtech.sdk.openmeasurement.plugin.UserTrackingUseCase
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayFactory
import com.veltavo.adtech.sdk.pauseads.createConfig as createPauseAdsConfig
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdTelemetryReporter
import com.veltavo.adtech.sdk.ad.ui.telemetry.ServerSideAdInteractionTracker
import com.veltavo.adtech.sdk.serversidead.createServerSideOverlay
import com.veltavo.adtech.sdk.sonic.SonicPlaybackRequestBuilder
import com.veltavo.adtech.sdk.telemetry.TelemetryLogger
import com.veltavo.adtech.sdk.telemetry.TelemetrySink
import com.veltavo.adtech.sdk.telemetry.TelemetryTracer
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayProvider
import com.veltavo.adtech.sdk.viewability.ViewabilityPluginProvider
import com.veltavo.adtech.verizon.ping.createPingModule
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.ralranex.adtech.ad.ui.AdOverlayFactory
import com.ralranex.gmss.SsaiInfoMarker
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import com.veltavo.adtech.sdk.defaultsdk.DefaultSdkConfig as AdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionState2 as AdTechSession
import kotlinx.coroutines.flow.filterNotNull

/**
 * Creates an instance of [SdkSessionConfig] that provides the player with overlays, plugins and
 * the stream URL provider.
 *
 * @param config the SDK configuration.
 * @param appContext is the current context of the application
 * @return [SdkSessionConfig] needed to initialize a player.
 */
public fun create(
    config: AdTechSdkConfig,
    sessionFlow: StateFlow<AdTechSession>,
    appContext: Context,
    eventHandler: EventHandler?,
    ssaiInfoMarker: SsaiInfoMarker? = null,
    telemetrySinks: List<TelemetrySink>? = null,
    commonAdTechSdkDependencies: SdkServices = createSdk(config, appContext),
    googlePalBootstrapper: GooglePalComponentFactory = GooglePalFactory.defaultFactory(),
): SdkSessionConfig =
    DefaultAdTechSdk(
        commonAdTechSdkDependencies,
        config,
        sessionFlow,
        telemetrySinks,
        appContext,
        googlePalBootstrapper,
        eventHandler,
        ssaiInfoMarker,
    )

/**
 * Members such as networkClient and networkConfig used below come from the delegated services.
 * Kotlin runs the init block and property initializers in textual order, so an eager initializer
 * may only read values declared above it; reading one declared below would see null, while lazy
 * values resolve on first access.
 */
private class DefaultAdTechSdk(
    services: SdkServices,
    config: AdTechSdkConfig,
    sessionFlow: StateFlow<AdTechSession>,
    telemetrySinks: List<TelemetrySink>?,
    appContext: Context,
    googlePalBootstrapper: GooglePalComponentFactory,
    eventHandler: EventHandler?,
    ssaiInfoMarker: SsaiInfoMarker?,
) : SdkSessionConfig, SdkServices by services {

    init {
        Timber.tag("AdTechSdk").d("Creating default AdTechSdk. Device = ${config.platform}")
    }

    // Main-dispatcher scope passed to every flow conversion below and to the GooglePal
    // bootstrapper.
    private val scope = CoroutineScope(Dispatchers.Main)

    // Bolt session flow derived from the incoming session; it feeds adState, the Bolt PIR request
    // provider and the session telemetry plugin.
    private val sessionState = sessionFlow.toBoltSessionState(scope)

    // Ad state derived from the Bolt session; it feeds adEvents, playbackActive, the GooglePal
    // consent and user-state streams, and the pause-ads presentation.
    private val adState = sessionState.mapFlow(scope)

    // Rx view of adState for consumers that take an Observable: the legacy compat plugin, Open
    // Measurement and the Sonic request builder.
    private val adEvents = adState.toObservable()

    // Resolved at most once; when a GooglePal section exists, the eager GooglePal setup reads it
    // first, so the tracer is then built during construction.
    private val telemetry by lazy {
        createTelemetryConfig(config, telemetrySinks)
    }

    // One SessionStore shared by Nielsen, GooglePal and the Sonic request builder, created by
    // whichever of them reads it first.
    private val connectivityService: SessionStore by lazy {
        createConnectivityService(appContext)
    }

    // Boolean view of adState handed to the Branelio overlay as its tracking switch.
    private val playbackActive = adState.toBooleanStateFlow(scope)

    // Created eagerly, unlike the other components.
    private val googlePal: GooglePalComponent? =
        createGooglePal(config, googlePalBootstrapper, appContext, eventHandler)

    private val compatRegistry: PlayerViewSizeProvider by lazy { createCompatRegistry() }

    // Placed first in the plugin list; building it also runs configureLegacyCompat on its builder.
    private val legacyCompatPlugin by lazy {
        createLegacyCompatPlugin(
            appContext,
            config,
            eventHandler,
        )
    }

    // Null when telemetry is not configured, which drops it from the plugin list.
    private val sessionTelemetryPlugin: AdSessionPlugin? by lazy {
        createSessionTelemetry()
    }

    private val pauseAdsOverlay by lazy {
        createPauseAds(this, config, appContext, ssaiInfoMarker, eventHandler)
    }

    private val ticketStub by lazy {
        createTicketStub(config, this, appContext, eventHandler)
    }

    private val adOverlay by lazy {
        createBranelioPlugin(config, appContext, eventHandler, playbackActive, telemetry)
    }

    private val serverSideAdOverlay by lazy {
        createServerSideAdOverlay(config, appContext, eventHandler)
    }

    private val openMeasurement by lazy {
        createOpenMeasurement(config, appContext)
    }

    private val gemiusPlugin by lazy {
        createGemiusPlugin(config, appContext)
    }

    private val googlePalMeasurement by lazy {
        createGooglePalMeasurement()
    }

    private val viewability by lazy {
        createViewability(config)
    }

    // The first read of plugins or overlays forces every lazy component those lists contain.
    override val plugins: List<PluginFactory> by lazy { createPlugins() }
    override val overlays: List<OverlayFactory> by lazy { createOverlays() }

    private val boltPir by lazy {
        createBoltPir(config, sessionState, googlePal)
    }

    // Backed by the Sonic playback request builder; it reuses the shared SessionStore and takes
    // the GooglePal nonce provider when GooglePal exists.
    override val playerConfig: StreamUrlProvider by lazy {
        createSonic(config, adEvents, connectivityService, googlePal)
    }

    // listOfNotNull keeps this order and drops unconfigured modules: with no telemetry, Open
    // Measurement or GooglePal measurement, only the legacy compat plugin remains, since
    // viewability and Gemius are always null.
    private fun createPlugins() =
        listOfNotNull(
            legacyCompatPlugin,
            sessionTelemetryPlugin,
            openMeasurement,
            googlePalMeasurement,
            viewability,
            gemiusPlugin,
        )

    // Same rule as the plugin list: each overlay whose module section is missing is null and left
    // out.
    private fun createOverlays() =
        listOfNotNull(
            pauseAdsOverlay,
            ticketStub,
            adOverlay,
            serverSideAdOverlay,
        )

    /**
     * Create a telemetry tracer if configured.
     *
     * Returns `null` when telemetry is not configured (`config.modules.telemetry == null`).
     * When configured, the always-on [TelemetryLogger] sink is appended after the
     * caller-provided [telemetrySinks].
     */
    private fun createTelemetryConfig(
        config: AdTechSdkConfig,
        telemetrySinks: List<TelemetrySink>?,
    ): Tracer? {
        // Without a telemetry section every consumer gets a null tracer, and wrappers built from
        // it, such as the GooglePal error reporter and the pause-ads reporter, are not created.
        if (config.modules.telemetry == null) return null
        // Worked example: two caller sinks give three sinks with the logger last; a null list
        // gives the logger alone.
        val sinks = buildList {
            telemetrySinks?.let { addAll(it) }
            add(TelemetryLogger())
        }
        return TelemetryTracer(sinks)
    }

    private fun createConnectivityService(context: Context): SessionStore =
        SessionStore(context)

    // Built from the Rx ad events, the delegated network client and the tracer; the trailing
    // lambda then configures the builder.
    private fun createLegacyCompatPlugin(
        context: Context,
        config: AdTechSdkConfig,
        eventHandler: EventHandler?,
    ): PluginFactory =
        buildLegacyAdTechCompatibilityPlugin(
            context,
            config.platform,
            adEvents,
            networkClient,
            eventHandler,
            telemetry,
        ) {
            // Inside the lambda this is the AdTechSdkBuilder, passed on as builder.
            configureLegacyCompat(config, this)
        }

    private fun configureLegacyCompat(
        config: AdTechSdkConfig,
        builder: AdTechSdkBuilder,
    ) {
        // The VOD flag from the SSAI beaconing section drives setBeaconingEnabled and the live
        // flag drives setSsaiBeaconingEnabled.
        val clientConfig = config.ssaiBeaconing.toSsaiBeaconingConfig()

        builder.run {
            // Enables or disables client-side beaconing.
            // This api handles live and vod beaconing.
            setBeaconingEnabled(clientConfig.enableClientSideBeaconingForVod)
            setSsaiBeaconingEnabled(clientConfig.enableClientSideBeaconingForLive)

            // The ping module factory is added whatever the beaconing flags are, and it uses the
            // builder's own network service rather than the delegated network client.
            val verizonPingModules =
                createPingModule(clientConfig, builder.networkService)
            builder.addModuleFactory(verizonPingModules)

            // The Comscore config is derived with the region; with no Comscore section nothing is
            // bound and only a debug line is logged.
            val comscorePluginConfig = config.modules.comscore?.let { comscoreModuleConfig ->
                comscoreModuleConfig.toComscoreConfig(
                    config.region,
                )
            }
            if (comscorePluginConfig != null) {
                Timber.tag("AdTechSdk")
                    .d("Comscore config after applying toComscorePluginConfig: $comscorePluginConfig")
                ComscoreBinder.bind(builder, comscorePluginConfig)
            } else {
                Timber.tag("AdTechSdk").d("Comscore config is null")
            }

            // Kantar needs no extra inputs; its module config is converted as is and applied
            // through the builder extension.
            val kantarConfig = config.modules.kantar
            if (kantarConfig != null) {
                Timber.tag("AdTechSdk").d("Kantar config: $kantarConfig")
                builder.configureKantar(kantarConfig.toKantarConfig())
            } else {
                Timber.tag("AdTechSdk").d("Kantar config is null")
            }

            // The Nielsen DCR config takes the app name and version; a missing section skips
            // Nielsen entirely.
            val nielsenConfig = config.modules.nielsenDcr?.let { nielsenDcrModuleConfig ->
                nielsenDcrModuleConfig.toNielsenConfig(
                    config.appName,
                    config.appVersion,
                )
            }
            if (nielsenConfig != null) {
                Timber.tag("AdTechSdk").d("NielsenDCR config: $nielsenConfig")
                // Passing connectivityService here creates the shared SessionStore if no other
                // component has done so yet.
                builder.configureNielsen(
                    nielsenConfig,
                    connectivityService,
                    networkConfig,
                )
            } else {
                Timber.tag("AdTechSdk").d("NielsenDCR config is null")
            }
        }
    }

    // Combines the playback request config, an Rx view of the Bolt session flow and the GooglePal
    // nonce provider, which is null when GooglePal was not created.
    private fun createBoltPir(
        config: AdTechSdkConfig,
        sessionState: StateFlow<BoltSession?>,
        adTechConsent: GooglePalComponent?,
    ): BoltPirRequestProvider {
        val playbackRequestConfig = config.toPlaybackRequestConfig()
        val observable = sessionState.toRxObservable()
        val boltPir =
            BoltPirRequestProvider(
                playbackRequestConfig,
                observable,
                adTechConsent?.nonceProvider,
            )
        return boltPir
    }

    private fun createSonic(
        config: AdTechSdkConfig,
        adEvents: Observable<SessionMetadata>,
        connectivityService: SessionStore,
        adTechConsent: GooglePalComponent?,
    ): SonicPlaybackRequestBuilder {
        // The PIR config is derived from the SDK config, while ad events and the optional nonce
        // provider let the builder follow session and consent state.
        val pirConfig = config.toPirConfig()
        return SonicPlaybackRequestBuilder(
            pirConfig,
            adEvents,
            connectivityService,
            adTechConsent?.nonceProvider,
        )
    }

    private fun createCompatRegistry() = PlayerViewSizeProvider()

    private fun createViewability(
        config: AdTechSdkConfig,
    ): ViewabilityPluginProvider? {
        // The viewability config is read, but no plugin is created.
        config.modules.viewability
        return null
    }

    // Returns null in two cases, when the GooglePal section is absent and when the bootstrapper
    // returns null; both cases log a debug line.
    private fun createGooglePal(
        config: AdTechSdkConfig,
        googlePalBootstrapper: GooglePalComponentFactory,
        appContext: Context,
        eventHandler: EventHandler?,
    ): GooglePalComponent? {
        val googleModuleConfig = config.modules.googlePal
        if (googleModuleConfig == null) {
            Timber.tag("AdTechSdk").d("GooglePal config is null")
            return null
        }
        Timber.tag("AdTechSdk").d("GooglePal config: $googleModuleConfig")
        // Consent state is derived from the same adState flow and scope as the other components.
        val consentStream =
            adState.toConsentStateFlow(
                scope,
            )

        // User-state tracking depends on the platform, the module's requireConsent flag and
        // whether the region is restricted.
        val transitionerStream =
            adState.trackUserState(
                scope,
                config.platform,
                googleModuleConfig.requireConsent,
                config.region.isRestrictedRegion(),
            )

        // Reading telemetry here resolves the lazy tracer during construction; without a telemetry
        // section the error reporter is null.
        val errorReporter = telemetry?.let { TelemetryErrorReporter(it) }

        // The first GooglePalConfig flag is true only for Platform.AndroidTv; for example,
        // Platform.Android gives false.
        val googleFactory =
            googlePalBootstrapper.invoke(
                appContext,
                consentStream,
                transitionerStream,
                GooglePalConfig(
                    config.platform == Platform.AndroidTv,
                    googleModuleConfig.isIconSupported,
                    googleModuleConfig.requireConsent,
                    errorReporter,
                ),
                connectivityService,
                eventHandler,
                scope,
            )
        return googleFactory
            ?: run {
                Timber.tag("AdTechSdk").d("GooglePal config is null")
                null
            }
    }

    // Built only with a braneLio section; tracking follows playbackActiveFlow, so it switches on
    // and off with the ad state.
    private fun createBranelioPlugin(
        config: AdTechSdkConfig,
        context: Context,
        eventHandler: EventHandler?,
        playbackActiveFlow: StateFlow<Boolean>,
        telemetry: Tracer?,
    ): BraneLioOverlayFactory? =
        config.modules.braneLio?.let { braneLioModuleConfig ->
            Timber.tag("AdTechSdk").d("Branelio config: $braneLioModuleConfig")
            // The overlay config is built from the module's configUrl alone.
            val adConfig = createBraneLioConfig(braneLioModuleConfig.configUrl)
            config.environment
            BraneLioOverlayFactory(
                context = context,
                eventStream = eventHandler,
                overlayConfig = adConfig,
                loggingEnabled = false,
                trackingEnabled = playbackActiveFlow,
                telemetry = telemetry,
            )
        } ?: run {
            Timber.tag("AdTechSdk").d("Branelio config is null")
            null
        }

    // The sdk parameter is this instance, passed in to reach its telemetry, network client and
    // adState.
    private fun createPauseAds(
        sdk: DefaultAdTechSdk,
        config: AdTechSdkConfig,
        context: Context,
        ssaiInfoMarker: SsaiInfoMarker?,
        eventHandler: EventHandler?,
    ): PauseAdsOverlayFactory? {
        // The reporter is prepared before the module check, so telemetry is resolved even when
        // pause ads are not configured.
        val pauseAdTelemetry = sdk.telemetry?.let { PauseAdTelemetryReporter(it) }
        return config.modules.pauseAds?.let { pauseAdsModule ->
            Timber.tag("AdTechSdk")
                .d("PauseAds config: $pauseAdsModule")
            // Uses the client inside the delegated network client, as the ticket stub does.
            val client = sdk.networkClient.client
            val pauseAdsConfig = createPauseAdsConfig(
                pauseAdsModule.overlayConfig,
                pauseAdsModule.mode,
                pauseAdsModule.pauseAdIdleDelay,
                pauseAdsModule.debounceDelay,
            )
            // Pause ads get their own view of adState: only the sessions that are there (filterNotNull).
            val pauseAdPresentation = sdk.adState.filterNotNull()
            PauseAdsOverlayFactory(
                pauseAdsConfig,
                context,
                client,
                ssaiInfoMarker,
                eventHandler,
                pauseAdPresentation,
                config.platform,
                pauseAdTelemetry,
            )
        } ?: run {
            Timber.tag("AdTechSdk").d("PauseAds config is null")
            null
        }
    }

    // Built only with a ticketStub section; the section itself is passed straight to the provider.
    private fun createTicketStub(
        config: AdTechSdkConfig,
        sdk: DefaultAdTechSdk,
        context: Context,
        eventHandler: EventHandler?,
    ): TicketStubOverlayProvider? =
        config.modules.ticketStub?.let{
            Timber.tag("AdTechSdk").d("TicketStub config: $it")
            TicketStubOverlayProvider(
                it,
                context,
                sdk.networkClient.client,
                eventHandler,
            )
        } ?: run {
            Timber.tag("AdTechSdk").d("TicketStub config is null")
            null
        }

    // Built only with a serverSideAdOverlay section; the module flags become the overlay config.
    private fun createServerSideAdOverlay(
        config: AdTechSdkConfig,
        context: Context,
        eventHandler: EventHandler?,
    ): AdOverlayFactory? = config.modules.serverSideAdOverlay?.let {
        Timber.tag("AdTechSdk").d("ServerSideAdOverlay config: $it")
        // The interaction tracker receives the tracer even when it is null.
        val adInteractionHandler = ServerSideAdInteractionTracker(telemetry)
        // The six flags are positional: badge, countdown, learn more, skip button, progress bar,
        // click-through.
        val moduleConfig = createServerSideOverlay(
            it.adBadgeEnabled,
            it.countdownEnabled,
            it.learnMoreEnabled,
            it.skipButtonEnabled,
            it.progressBarEnabled,
            it.clickThroughEnabled,
        )
        AdOverlayFactory(
            context,
            moduleConfig,
            eventHandler,
            adInteractionHandler,
        )
    } ?: run {
        Timber.tag("AdTechSdk").d("ServerSideAdOverlay config is null")
        null
    }

    private fun createGemiusPlugin(
        config: AdTechSdkConfig,
        context: Context,
    ): GemiusPlayerPluginFactory? {
        // The Gemius config is read, but no plugin is created.
        config.modules.gemius
        Timber.tag("AdTechSdk").d("Gemius config is null")
        return null
    }

    // Null without telemetry; otherwise the plugin follows the Bolt session flow.
    private fun createSessionTelemetry(): AdSessionPlugin? {
        val telemetry = telemetry ?: return null
        return AdSessionPlugin(sessionState, telemetry = telemetry)
    }

    // Needs both an Open Measurement section and an Android or AndroidTv platform; for example, a
    // section on any other platform yields null.
    private fun createOpenMeasurement(
        config: AdTechSdkConfig,
        context: Context,
    ): OpenMeasurementPluginProvider? {
        val moduleConfig = config.modules.openMeasurement
        return if (
            moduleConfig != null &&
            (config.platform is Platform.Android || config.platform is Platform.AndroidTv)
        ) {
            Timber.tag("AdTechSdk").d("Open Measurement config: $moduleConfig")
            // Connected-TV status comes from the platform's form factor, not from the platform
            // check above.
            val isConnectedTv = config.platform.formFactor == DeviceCategory.CONNECTED_TV
            // User tracking takes both the connected-TV status and the restricted-region check,
            // like the GooglePal user-state stream.
            val userTrackingUseCase = UserTrackingUseCase(isConnectedTv, config.region.isRestrictedRegion())
            OpenMeasurementPluginProvider(
                context,
                networkClient,
                moduleConfig.debugMode,
                adEvents,
                userTrackingUseCase,
                telemetry,
            )
        } else {
            Timber.d("OpenMeasurement config is null: $moduleConfig or deviceType: ${config.platform} is not on Android or AndroidTV")
            null
        }
    }

    // Null when GooglePal was not created or exposes no measurement service.
    private fun createGooglePalMeasurement() =
        googlePal?.measurementService?.let {
            GooglePalPluginFactory(it)
        }
}
