/*
 * Builds the app's data-layer objects through one Koin module. koinModule runs defineModule, which
 * registers each provider function as a singleton definition. Each provider pulls its dependencies
 * from the resolving Scope with get. Because every definition is single, Koin creates each object
 * on its first request and then returns that same instance. Some dependencies are registered here,
 * such as the Gson and token providers that TokenManager uses. Others, such as LunaComponent,
 * GetConfigUseCase, Context and ConnectivityManager, must come from other loaded modules, or
 * resolution fails when the object is first requested.
 */
package com.veltavo.tve.data.di

import android.content.Context
import android.net.ConnectivityManager
import com.veltavo.luna.LunaComponent
import com.veltavo.tve.data.FavoritesRepository
import com.veltavo.tve.data.model.ConnectionType
import com.veltavo.tve.data.model.DeviceType
import com.veltavo.tve.data.model.Product
import com.veltavo.tve.data.model.ProductName
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.model.events.SessionStateProvider
import com.veltavo.tve.data.reporting.ErrorReporter
import com.veltavo.tve.data.reporting.ErrorReportingTree
import com.veltavo.tve.data.reporting.Reporter
import com.veltavo.tve.data.repositories.AnalyticsPreferences
import com.veltavo.tve.data.repositories.AuthTokenRepository
import com.veltavo.tve.data.repositories.DeviceInfoRepository
import com.veltavo.tve.data.repositories.FlagRepository
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.data.repositories.PictureInPictureRepository
import com.veltavo.tve.data.repositories.PictureInPictureRepositoryImpl
import com.veltavo.tve.data.repositories.PlayerFeaturesRepository
import com.veltavo.tve.data.repositories.PlayerFeaturesRepositoryImpl
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.data.repositories.StatusRepository
import com.veltavo.tve.data.token.ConnectivityTokenProvider
import com.veltavo.tve.data.token.ContextTokenProvider
import com.veltavo.tve.data.token.TokenManager
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.presentation.providers.NetworkStateChecker
import com.veltavo.tve.presentation.providers.UserAgentProvider
import com.veltavo.tve.ui.components.presenters.ConfigPresenter
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import timber.log.Timber

/**
 * The module body only forwards to defineModule, so the same definitions can also be applied to
 * any other Module passed in.
 */
internal val koinModule : Module = module { defineModule(this) }

internal fun defineModule(module: Module){
    // In each lambda, this is the resolving Scope and it is the injection parameters; both are
    // handed to the provider unchanged, although no provider reads its ParametersHolder. Listing
    // order does not set creation order, because each get resolves its dependency on demand.
    with(module) {
        single { provideLunaContentRepository(this, it) }
        single { provideAuthTokenRepository(this, it) }
        single { provideContextDataRepository(this, it) }
        single { provideLocalStorageRepository(this, it) }
        single { provideLunaGateway(this, it) }
        single { provideDefaultRepository(this, it) }
        single { provideBasicRepository(this, it) }
        single { provideConnectivityTokenProvider(this, it) }
        single { provideContextTokenProvider(this, it) }
        single { provideTokenManager(this, it) }
        single { provideGson(this, it) }
        // The tree is registered under its return type Timber.Tree and also bound to Reporter, so
        // a request for either type yields this one singleton.
        single { provideReportingLogger(this, it) } binds arrayOf(Reporter::class)
        single { provideDeviceRepository(this, it) }
        single { provideUiContextProvider(this, it) }
        single { providePresentationContextProvider(this, it) }
        single { provideUiPresenter(this, it) }
        single { provideUseCaseRepository(this, it) }
        single { provideAlternateUseCaseRepository(this, it) }
    }
}

internal fun provideLunaContentRepository(scope: Scope, params: ParametersHolder): LunaContentRepository {
    return LunaContentRepository(
        lunaSDK = scope.get<LunaComponent>(),
        getConfigUseCase = scope.get<GetConfigUseCase>()
    )
}

internal fun provideAuthTokenRepository(scope: Scope, params: ParametersHolder): AuthTokenRepository {
    return AuthTokenRepository(
        lunaSDK = scope.get<LunaComponent>(),
        splashScreenSharedPreferences = scope.get<SplashScreenSharedPreferences>()
    )
}

/**
 * Provider names do not match what they build; Koin keys each definition by the declared return
 * type, here SplashScreenSharedPreferences.
 */
internal fun provideContextDataRepository(scope: Scope, params: ParametersHolder): SplashScreenSharedPreferences {
    return SplashScreenSharedPreferences(
        context = scope.get<Context>()
    )
}

internal fun provideLocalStorageRepository(scope: Scope, params: ParametersHolder): AnalyticsPreferences {
    return AnalyticsPreferences(
        context = scope.get<Context>()
    )
}

/**
 * The LunaComponent singleton is passed into FavoritesRepository under the parameter name
 * lunaGateway.
 */
internal fun provideLunaGateway(scope: Scope, params: ParametersHolder): FavoritesRepository {
    return FavoritesRepository(
        lunaGateway = scope.get<LunaComponent>()
    )
}

/**
 * Takes no dependencies, so the only effect of single is that every consumer shares one instance;
 * the same holds for FlagRepository and ConfigPresenter.
 */
internal fun provideDefaultRepository(scope: Scope, params: ParametersHolder): StatusRepository {
    return StatusRepository()
}

internal fun provideBasicRepository(scope: Scope, params: ParametersHolder): FlagRepository {
    return FlagRepository()
}

internal fun provideConnectivityTokenProvider(scope: Scope, params: ParametersHolder): ConnectivityTokenProvider {
    return ConnectivityTokenProvider(
        connectivityManager = scope.get<ConnectivityManager>()
    )
}

internal fun provideContextTokenProvider(scope: Scope, params: ParametersHolder): ContextTokenProvider {
    return ContextTokenProvider(
        context = scope.get<Context>()
    )
}

/**
 * TokenManager has the most dependencies of any provider here. It reuses the Gson,
 * ConnectivityTokenProvider and ContextTokenProvider singletons defined in this module, so any
 * change to those definitions changes what TokenManager gets. From the LunaComponent it receives
 * only the featureFlags property, read once when TokenManager is built.
 */
internal fun provideTokenManager(scope: Scope, params: ParametersHolder): TokenManager {
    return TokenManager(
        context = scope.get<Context>(),
        authFeature = scope.get<LunaComponent>().featureFlags,
        // the session state comes from the instance registered as DiscoveryEventTracker
        sessionStateProvider = scope.get<SessionStateProvider>(DiscoveryEventTracker::class),
        advertisingIdUtils = scope.get<AdvertisingIdProvider>(),
        connectivityTypeProvider = scope.get<ConnectivityTokenProvider>(),
        deviceTypeProvider = scope.get<ContextTokenProvider>(),
        gson = scope.get<Gson>()
    )
}

/**
 * Each registerTypeAdapter ties one model type to a serializer nested in TokenManager. Gson
 * matches these adapters by exact type, so only those four types use custom serialization, and
 * every other type uses Gson's defaults.
 */
internal fun provideGson(scope: Scope, params: ParametersHolder): Gson {
    return GsonBuilder()
        .registerTypeAdapter(ConnectionType::class.java, TokenManager.ConnectionTypeSerializer())
        .registerTypeAdapter(Product::class.java, TokenManager.ProductSerializer())
        .registerTypeAdapter(DeviceType::class.java, TokenManager.DeviceTypeSerializer())
        .registerTypeAdapter(ProductName::class.java, TokenManager.ProductNameSerializer())
        .create()
}

/**
 * Koin only constructs the tree here; registering it does not plant it in Timber.
 */
internal fun provideReportingLogger(scope: Scope, params: ParametersHolder): Timber.Tree {
    return ErrorReportingTree.create(
        errorReporter = scope.get<ErrorReporter>(),
        getConfigUseCase = scope.get<GetConfigUseCase>()
    )
}

internal fun provideDeviceRepository(scope: Scope, params: ParametersHolder): DeviceInfoRepository {
    return DeviceInfoRepository(
        context = scope.get<Context>()
    )
}

internal fun provideUiContextProvider(scope: Scope, params: ParametersHolder): UserAgentProvider {
    return UserAgentProvider(
        context = scope.get<Context>(),
        advertisingIdUtils = scope.get<AdvertisingIdProvider>()
    )
}

internal fun providePresentationContextProvider(scope: Scope, params: ParametersHolder): NetworkStateChecker {
    return NetworkStateChecker(
        context = scope.get<Context>()
    )
}

internal fun provideUiPresenter(scope: Scope, params: ParametersHolder): ConfigPresenter {
    return ConfigPresenter()
}

/**
 * Only the interface type is registered, so a request for PictureInPictureRepositoryImpl itself
 * finds no definition.
 */
internal fun provideUseCaseRepository(scope: Scope, params: ParametersHolder): PictureInPictureRepository {
    return PictureInPictureRepositoryImpl(scope.get<GetConfigUseCase>())
}

/**
 * As with the picture-in-picture provider, consumers must ask for the PlayerFeaturesRepository
 * interface, and the implementation receives the shared GetConfigUseCase.
 */
internal fun provideAlternateUseCaseRepository(scope: Scope, params: ParametersHolder): PlayerFeaturesRepository {
    return PlayerFeaturesRepositoryImpl(scope.get<GetConfigUseCase>())
}
