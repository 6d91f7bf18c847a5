/*
 * Declares the Koin module that wires the player, its plugins, user preferences and the ad-tech
 * SDK into the dependency graph. Bindings declared with single are built once, on first request,
 * and shared; bindings declared with factory are built anew on every get(). Most constructor
 * arguments are resolved by type through get(), so each needs a matching binding in this or
 * another loaded module. The ad-tech chain runs from the per-provider mappers into
 * AdTechConfigMapper, whose ad settings feed the single SdkSessionConfig built by
 * AdTechSdk.createSdk.
 */
package com.veltavo.tve.di.modules

import android.content.Context
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.SdkSessionConfig
import com.veltavo.adtech.sdk.defaultsdk.createSdk
import com.veltavo.castanalytics.CastAnalyticsPluginFactory
import com.veltavo.luna.LunaComponent
import com.veltavo.progress.ProgressReportUseCase
import com.veltavo.progress.ProgressReportingPluginFactory
import com.veltavo.tve.adtech.mapper.SsaiBeaconingMapper as AdBreakMapperImpl
import com.veltavo.tve.adtech.mapper.FreewheelMapper as AdRequestMapperImpl
import com.veltavo.tve.adtech.mapper.AdTechConfigMapper
import com.veltavo.tve.adtech.mapper.ComScoreMapper
import com.veltavo.tve.adtech.mapper.DeviceInfoMapper as EventMapperImpl
import com.veltavo.tve.adtech.mapper.KantarMapper
import com.veltavo.tve.adtech.mapper.NielsenDcrMapper
import com.veltavo.tve.adtech.mapper.OpenMeasurementMapper
import com.veltavo.tve.adtech.mapper.PauseAdsMapper
import com.veltavo.tve.adtech.state.AdTechStateStore
import com.veltavo.tve.cast.AdvertisingIdTracker
import com.veltavo.tve.config.MuxConfigProvider
import com.veltavo.tve.domain.mappers.PlayerFeatureMapper
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.domain.usecases.PlayerFeaturesUseCase
import com.veltavo.tve.player.DefaultPlayerFactory
import com.veltavo.tve.player.DefaultProgressReportUseCase
import com.veltavo.tve.player.DefaultUpNextContentProvider
import com.veltavo.tve.player.PlayerOverlaysFactory
import com.veltavo.tve.player.PluginProvider
import com.veltavo.tve.player.PlayerFactory
import com.veltavo.tve.player.UpNextContentProvider
import com.veltavo.tve.player.userpreferences.PlayerUserAttributesUpdater
import com.veltavo.tve.player.userpreferences.PlayerUserPreferencesMapper
import com.veltavo.tve.player.userpreferences.UserPreferencesRepository
import com.veltavo.tve.player.mapper.AnalyticsMetadataMapper
import com.veltavo.tve.player.mapper.ContentMetadataMapper
import com.veltavo.tve.player.mapper.PlayerEventMapper
import com.veltavo.tve.player.reducer.PlaybackReducer
import com.veltavo.tve.player.reducer.PlayerReducer
import com.veltavo.tve.player.playbackinforesolver.AdTechPlaybackInfoResolver
import com.veltavo.tve.provider.MuxPluginProvider
import com.veltavo.tve.player.reducer.PlaybackReducerImpl
import com.veltavo.tve.player.reducer.PlayerReducerImpl
import com.ralranex.player.sonic.pir.core.WisteriaParamsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val serviceModule = module {
    single<MuxConfigProvider> { MuxConfigProvider(get<Context>(), get<GetConfigUseCase>()) }
    factory<PlayerFeatureMapper> { PlayerFeatureMapper() }
    // Both arguments are resolved by their parameter types, so the shared use case keeps whichever
    // PlayerFeatureMapper instance it gets first, even though that mapper is a factory binding.
    single<PlayerFeaturesUseCase> { PlayerFeaturesUseCase(get(), get()) }
    // A new DefaultPlayerFactory is built per request; its six positional get() calls are matched
    // by parameter type, not by position.
    factory<PlayerFactory> {
        DefaultPlayerFactory(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single<AnalyticsMetadataMapper> {
        AnalyticsMetadataMapper()
    }
    single<ContentMetadataMapper> {
        ContentMetadataMapper()
    }
    single<PlayerEventMapper> {
        PlayerEventMapper()
    }
    // Both reducers are singles, so every consumer shares the same reducer state and dispatcher
    // provider.
    single<PlaybackReducer> {
        PlaybackReducerImpl(
            dispatcherProvider = get(),
        )
    }
    single<PlayerReducer> {
        PlayerReducerImpl(
            dispatcherProvider = get(),
        )
    }
    // As a factory, each request gets a new MuxPluginProvider, but the shared MuxConfigProvider
    // and the single ProgressReportingPluginFactory inside it are the same instances every time.
    factory<PluginProvider> {
        MuxPluginProvider(
            muxConfigProvider = get(),
            adTechSDK = get(),
            progressReportPluginCreator = get(),
            castAnalyticsPluginCreator = get()
        )
    }
    factory<AdvertisingIdTracker> {
        AdvertisingIdTracker(
            advertisingIdProvider = get(),
            clientAttributes = get(),
            productAttributes = get()
        )
    }
    // Every request builds a fresh AdvertisingIdTracker and calls createPlugin() on it, so the app
    // metadata is recomputed for each CastAnalyticsPluginFactory.
    factory<CastAnalyticsPluginFactory> {
        CastAnalyticsPluginFactory(
            context = get(),
            appMetadata = get<AdvertisingIdTracker>().createPlugin()
        )
    }
    factory<PlayerOverlaysFactory> {
        PlayerOverlaysFactory(
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<UpNextContentProvider> {
        DefaultUpNextContentProvider(
            lunaSDK = get(),
            playerVideoMapper = get()
        )
    }
    // Callers that ask for WisteriaParamsProvider receive the ad-tech resolver implementation.
    factory<WisteriaParamsProvider> {
        AdTechPlaybackInfoResolver(
            defaultAdTechSdk = get()
        )
    }
    factory<PlayerUserPreferencesMapper> {
        PlayerUserPreferencesMapper()
    }
    factory<PlayerUserAttributesUpdater> {
        PlayerUserAttributesUpdater(
            userFeature = get()
        )
    }
    factory<UserPreferencesRepository> {
        UserPreferencesRepository(
            userFeature = get()
        )
    }
    // Being a single, this factory keeps the first ProgressReportUseCase it receives for the life
    // of the container.
    single<ProgressReportingPluginFactory> {
        ProgressReportingPluginFactory(
            progressReportUsecase = get()
        )
    }
    factory<ProgressReportUseCase> {
        // The Luna progress use case is read from LunaComponent at the moment of resolution.
        DefaultProgressReportUseCase(get<LunaComponent>().progressUseCase)
    }
    // The import aliases mean these three bindings are registered for DeviceInfoMapper,
    // FreewheelMapper and SsaiBeaconingMapper.
    factory<EventMapperImpl> {
        EventMapperImpl()
    }
    factory<AdRequestMapperImpl> {
        AdRequestMapperImpl()
    }
    factory<AdBreakMapperImpl> {
        AdBreakMapperImpl()
    }
    factory<ComScoreMapper> {
        ComScoreMapper(
            context = get(),
            buildInformation = get()
        )
    }
    factory<KantarMapper> {
        KantarMapper(
            context = get(),
            buildInformation = get()
        )
    }
    factory<NielsenDcrMapper> {
        // Kotlin's uppercase() ignores the device locale, so a region of "us" always becomes "US".
        val region = get<LunaComponent>().featureService.region.uppercase()
        NielsenDcrMapper(
            region = region
        )
    }
    factory<OpenMeasurementMapper> {
        OpenMeasurementMapper(
            buildInformation = get()
        )
    }
    factory<PauseAdsMapper> {
        PauseAdsMapper()
    }
    factory<AdTechConfigMapper> {
        // The platform name is lowercased without regard to locale, so "Android" becomes
        // "android", and it is passed in as the site ID string.
        val platformName = get<LunaComponent>().featureService.platformName.lowercase()

        AdTechConfigMapper(
            context = get(),
            buildInformation = get(),
            deviceMapper = get(),
            freewheelMapper = get(),
            ssaiBeaconingMapper = get(),
            comScoreMapper = get(),
            kantarMapper = get(),
            nielsenDcrMapper = get(),
            openMeasurementMapper = get(),
            pauseAdsMapper = get(),
            siteIDString = platformName
        )
    }
    // Built once, on first request, so the ad settings reflect featuresConfig as it stood at that
    // moment, and later config changes do not rebuild the SDK session.
    single<SdkSessionConfig> {
        val adConfig = get<AdTechConfigMapper>().createAdSettings(get<GetConfigUseCase>().featuresConfig)
        // androidContext() only resolves if the Koin application was started with an Android
        // context. The ad-tech state is read once from the shared state store at creation.
        AdTechSdk.createSdk(
            adSettings = adConfig,
            adTechState = get<AdTechStateStore>().state,
            context = androidContext(),
            eventHandler = get<EventHandler>()
        )
    }
}
