/*
 * Declares Luna's data-layer Koin definitions: stores, Sonic and Labs clients, transformers and
 * repositories. Every definition is a single, so Koin builds each one the first time it is
 * requested and shares it afterwards. Dependencies resolve by type through get(), except for the
 * two SyncSource bindings, which are told apart by name qualifiers. Definitions using getOrNull
 * accept a missing optional dependency.
 */
package com.veltavo.luna.data.di

import android.content.SharedPreferences
import com.veltavo.luna.data.AdobeTokenHandler
import com.veltavo.luna.data.LabsClientProvider
import com.veltavo.luna.data.LabsTokenHandler
import com.veltavo.luna.data.LoginRetryPredicate
import com.veltavo.luna.data.LunaConfigRepository
import com.veltavo.luna.data.LunaConfigRepositoryImpl
import com.veltavo.luna.data.LunaConfigurationDataStore
import com.veltavo.luna.data.LunaPersistentStore
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.SharedPreferencesListener
import com.veltavo.luna.data.SonicClientProvider
import com.veltavo.luna.data.datasources.InMemoryUserSessionDataSource
import com.veltavo.luna.data.datasources.UserSessionDataSource
import com.veltavo.luna.data.language.AppLanguageStore
import com.veltavo.luna.data.login.PartnerAttributesStore
import com.veltavo.luna.data.login.PortabilityStatusStore
import com.veltavo.luna.data.login.TokenInfoExtractor
import com.veltavo.luna.data.login.UserSessionStore
import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.data.meta.MetaConfigDataSource
import com.veltavo.luna.data.meta.SiteMetaRepository
import com.veltavo.luna.data.network.ClientSource
import com.veltavo.luna.data.network.ClientSourceImpl
import com.veltavo.luna.data.network.LabsSyncSource
import com.veltavo.luna.data.network.SonicSyncSource
import com.veltavo.luna.data.network.SyncSource
import com.veltavo.luna.data.pictureinpicture.PipPreferences
import com.veltavo.luna.data.pictureinpicture.PipPreferencesImpl
import com.veltavo.luna.data.player.PlayerNamespace
import com.veltavo.luna.data.player.PlayerPreferencesApi
import com.veltavo.luna.data.player.PlayerPreferencesCache
import com.veltavo.luna.data.player.PlayerPreferencesRepository
import com.veltavo.luna.data.player.PlayerPreferencesRepositoryImpl
import com.veltavo.luna.data.repository.ParamsRepository
import com.veltavo.luna.data.repository.UserRepository
import com.veltavo.luna.data.transformers.LunaErrorMapperTransformer
import com.veltavo.luna.data.transformers.SonicRepositoryTransformers
import com.veltavo.luna.data.transformers.SonicRetryTransformer
import com.veltavo.luna.data.transformers.SonicTokenTransformer
import com.veltavo.luna.debugEnabled
import com.veltavo.luna.domain.repository.EuPortabilityRepository
import com.veltavo.luna.domain.repository.RealmRepository
import com.veltavo.luna.domain.repository.SessionRepository
import com.veltavo.luna.domain.repository.TokenRepository
import com.veltavo.luna.utils.SharedPreferencesProvider
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.handlers.TokenStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Luna's data layer: local stores, the Sonic and Labs clients and the repositories over them.
 */
object DataDiModule {
    /**
     * Declaration order inside the block does not matter for resolution, because each get() is
     * looked up when the instance is first built.
     */
    val module: Module = module {
        // The only SharedPreferences binding, so every store asking for SharedPreferences shares
        // this one file.
        single<SharedPreferences> { SharedPreferencesProvider(androidContext()).createPreferences() }
        singleOf(::SharedPreferencesListener)
        // registerListener runs at construction, so the listener is active as soon as the store is
        // first resolved.
        single { LunaPersistentStore(get(), get()).apply { registerListener() } }
        singleOf(::LunaConfigurationDataStore)
        singleOf(::AppLanguageStore)
        singleOf(::TokenInfoExtractor)
        singleOf(::UserTokenStore)
        singleOf(::UserSessionStore)
        singleOf(::PartnerAttributesStore)
        singleOf(::PortabilityStatusStore)
        singleOf(::MetaConfigDataSource)
        // Bound to the interface, so consumers must ask for PipPreferences. A request for the
        // implementation type finds no definition.
        single<PipPreferences> { PipPreferencesImpl(get()) }
        // Session data lives only in memory, so it is lost when the process ends.
        single<UserSessionDataSource> { InMemoryUserSessionDataSource() }

        // Sonic: the realm lookup client, the session's API client and their token and meta holders.
        single { SonicClient.create(debugEnabled, androidContext().cacheDir.path) }
        // Consumers request these by their interface types, TokenHolder and TokenStore.
        single<TokenHolder> { LabsTokenHandler() }
        single<TokenStore> { AdobeTokenHandler() }
        single<MetaHandler> { SiteMetaRepository(get(), get()) }
        singleOf(::SonicClientProvider)
        singleOf(::LabsClientProvider)
        singleOf(::LoginRetryPredicate)
        single { SonicTokenTransformer.Factory(get()) }
        single { SonicRetryTransformer.Factory(get(), get()) }
        single { LunaErrorMapperTransformer.Factory(get()) }
        singleOf(::SonicRepositoryTransformers)
        // The last dependency is optional. It resolves to null when no loaded module defines it,
        // instead of failing resolution.
        single { LunaSonicRepository(get(), get(), get(), get(), get(), get(), getOrNull()) }
        single<ClientSource> { ClientSourceImpl(get()) }
        // Both sync sources share the SyncSource type, so each needs its qualifier. A plain get()
        // would not pick either one.
        single<SyncSource>(named(SONIC_SYNC)) { SonicSyncSource(get(), get(), get(), get(), getOrNull()) }
        single<SyncSource>(named(LABS_SYNC)) { LabsSyncSource(get(), get(), get()) }
        // The Sonic source is passed first and the Labs source second. Swapping the names would
        // swap the sources.
        single<RealmRepository> { ParamsRepository(get(named(SONIC_SYNC)), get(named(LABS_SYNC)), get(), get()) }
        singleOf(::SessionRepository)
        // Bound as TokenRepository, so the UserRepository type itself is not resolvable here.
        single<TokenRepository> { UserRepository(get(), get(), get(), get()) }
        single<LunaConfigRepository> { LunaConfigRepositoryImpl(get(), get()) }
        singleOf(::EuPortabilityRepository)

        // Player preferences: cached per profile, fetched from Sonic.
        singleOf(::PlayerNamespace)
        // The cache, the API and the repository form one chain. The repository receives the
        // namespace, the cache and the API through its three get() calls.
        singleOf(::PlayerPreferencesCache)
        singleOf(::PlayerPreferencesApi)
        single<PlayerPreferencesRepository> { PlayerPreferencesRepositoryImpl(get(), get(), get()) }
    }

    /**
     * These strings must match in both the named() definition and the named() lookup, or
     * resolution fails.
     */
    private const val SONIC_SYNC = "sonicSync"
    private const val LABS_SYNC = "labsSync"
}
