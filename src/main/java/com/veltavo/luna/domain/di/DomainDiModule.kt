/*
 * Declares one Koin module holding the domain layer's bindings, created once when DomainDiModule
 * is first accessed. Every entry is a singleton. singleOf wires constructor parameters by type,
 * while single<T> { Impl(...) } exposes an implementation only under its interface. Shared
 * infrastructure comes first: a coroutine context provider, a main scope, an item store and a
 * signal. Koin resolves entries lazily, so their order does not matter for wiring, and a missing
 * type surfaces only when its first consumer is created.
 */
package com.veltavo.luna.domain.di

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.state.UnitSignal
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.models.User
import com.veltavo.luna.domain.usecases.CastMetadataFactory
import com.veltavo.luna.domain.usecases.ChannelMetaUseCase
import com.veltavo.luna.domain.usecases.ChannelUseCase
import com.veltavo.luna.domain.usecases.CollectionUseCase
import com.veltavo.luna.domain.usecases.DeleteUseCase
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.GetConfigUseCase
import com.veltavo.luna.domain.usecases.GetShowUseCase
import com.veltavo.luna.domain.usecases.GetVideoUseCase
import com.veltavo.luna.domain.usecases.ItemUpdatesUseCase
import com.veltavo.luna.domain.usecases.LinkByAliasUseCase
import com.veltavo.luna.domain.usecases.LunaSonicUseCase
import com.veltavo.luna.domain.usecases.PageByNameUseCase
import com.veltavo.luna.domain.usecases.RepositoryUseCase
import com.veltavo.luna.domain.usecases.SearchVideosUseCase
import com.veltavo.luna.domain.usecases.SonicArgsUseCase
import com.veltavo.luna.domain.usecases.SonicHolderUseCase2
import com.veltavo.luna.domain.usecases.SonicStoreUseCase
import com.veltavo.luna.domain.usecases.SonicUseCase
import com.veltavo.luna.domain.usecases.TemplateConfigUseCase
import com.veltavo.luna.domain.usecases.VideoListUseCase
import com.veltavo.luna.domain.usecases.client.ClientArgsContract
import com.veltavo.luna.domain.usecases.client.ClientArgsUseCase
import com.veltavo.luna.domain.usecases.client.SaveClientRealm
import com.veltavo.luna.domain.usecases.client.SaveClientRealmUseCase
import com.veltavo.luna.domain.usecases.favorites.AddFavoriteUseCase
import com.veltavo.luna.domain.usecases.favorites.FavoritesUseCase
import com.veltavo.luna.domain.usecases.favorites.RemoveFavoriteUseCase
import com.veltavo.luna.domain.usecases.language.AudioLanguagesUseCase
import com.veltavo.luna.domain.usecases.language.GetUserLanguageUseCase
import com.veltavo.luna.domain.usecases.language.SetSonicLanguageUseCase
import com.veltavo.luna.domain.usecases.language.SonicLanguageSyncUseCase
import com.veltavo.luna.domain.usecases.language.UpdateUserLanguageUseCase
import com.veltavo.luna.domain.usecases.language.UpdateUserLanguageUseCaseImpl
import com.veltavo.luna.domain.usecases.language.UserLanguageSyncUseCase
import com.veltavo.luna.domain.usecases.login.ClearSessionUseCase
import com.veltavo.luna.domain.usecases.login.GetAuthStateUseCase
import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.GetUserTokenUseCase
import com.veltavo.luna.domain.usecases.login.LoginUseCase
import com.veltavo.luna.domain.usecases.login.LoginUseCaseImpl
import com.veltavo.luna.domain.usecases.login.LogoutUseCase
import com.veltavo.luna.domain.usecases.login.ObserveLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.RefreshSessionUseCase
import com.veltavo.luna.domain.usecases.login.SignInUseCase
import com.veltavo.luna.domain.usecases.login.SignOutUseCase
import com.veltavo.luna.domain.usecases.login.SignUpUseCase
import com.veltavo.luna.domain.usecases.login.UpdateUserTokenUseCase
import com.veltavo.luna.domain.usecases.pictureinpicture.IsPictureInPictureEnabledUseCase
import com.veltavo.luna.domain.usecases.player.ClearPlayerUserDataUseCase
import com.veltavo.luna.domain.usecases.player.GetPlayerUserDataUseCase
import com.veltavo.luna.domain.usecases.player.UpdatePlayerUserAttributesUseCase
import com.veltavo.luna.domain.usecases.profiles.CreateProfileUseCase
import com.veltavo.luna.domain.usecases.profiles.DeleteProfileUseCase
import com.veltavo.luna.domain.usecases.profiles.GetProfilesUseCase
import com.veltavo.luna.domain.usecases.profiles.ProfileUseCase
import com.veltavo.luna.domain.usecases.profiles.ProfileUseCaseImpl
import com.veltavo.luna.domain.usecases.profiles.UpdateProfileUseCase
import com.veltavo.luna.domain.usecases.progress.ReportProgressUseCase
import com.veltavo.luna.domain.usecases.featureFlags.GetFeatureFlagsUseCase
import com.veltavo.luna.domain.repository.NextVideosRepository
import com.veltavo.luna.domain.repository.SonicVideoRepository
import com.veltavo.luna.domain.repository.VideoRepository
import com.veltavo.luna.domain.usecases.user.PlayerUserPreferencesUseCase
import com.veltavo.luna.domain.usecases.user.UserPartnerAttributesUseCase
import com.veltavo.luna.domain.usecases.user.PlayerUserPreferencesUseCaseImpl
import com.veltavo.luna.domain.usecases.user.ShowVideoUseCase
import com.veltavo.luna.domain.usecases.user.UserIdUseCase
import com.veltavo.luna.domain.usecases.user.UserSonicSettingsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Luna's use cases.
 */
object DomainDiModule {
    /**
     * module is a val on an object, so every read returns the same Module instance.
     */
    val module: Module = module {
        // An empty anonymous object compiles only if every member of CoroutineContextProvider has
        // a default, so consumers get whatever those defaults return.
        single<CoroutineContextProvider> { object : CoroutineContextProvider {} }
        // MainScope() pairs a SupervisorJob with Dispatchers.Main. As a singleton it lives as long
        // as the graph and is not cancelled here, so coroutines launched in it outlive any one
        // screen.
        single<CoroutineScope> { MainScope() }
        singleOf(::ItemsStore)
        singleOf(::UnitSignal)
        // GetFeatureFlagsUseCase declares no members, so this empty object satisfies it.
        single<GetFeatureFlagsUseCase> { object : GetFeatureFlagsUseCase {} }

        singleOf(::SonicArgsUseCase)
        singleOf(::LunaSonicUseCase)
        singleOf(::GetConfigUseCase)
        // SaveClientRealm and ClientArgsContract are bound only under their interfaces; each
        // implementation takes one dependency resolved by type.
        single<SaveClientRealm> { SaveClientRealmUseCase(get()) }
        single<ClientArgsContract> { ClientArgsUseCase(get()) }
        singleOf(::ReportProgressUseCase)

        // Language
        singleOf(::GetUserLanguageUseCase)
        // Two dependencies are resolved by type on first lookup, and consumers must ask for
        // UpdateUserLanguageUseCase, not the Impl.
        single<UpdateUserLanguageUseCase> { UpdateUserLanguageUseCaseImpl(get(), get()) }
        singleOf(::UserLanguageSyncUseCase)
        singleOf(::SetSonicLanguageUseCase)
        singleOf(::AudioLanguagesUseCase)
        singleOf(::SonicLanguageSyncUseCase)

        // Login and session
        singleOf(::ObserveLoginStateUseCase)
        singleOf(::GetUserLoginStateUseCase)
        singleOf(::UserPartnerAttributesUseCase)
        singleOf(::LogoutUseCase)
        singleOf(::GetAuthStateUseCase)
        singleOf(::SignInUseCase)
        singleOf(::SignUpUseCase)
        singleOf(::SignOutUseCase)
        singleOf(::UpdateUserTokenUseCase)
        singleOf(::GetUserTokenUseCase)
        // LoginUseCase is the only type this binding answers to; LoginUseCaseImpl cannot be
        // requested directly.
        single<LoginUseCase> { LoginUseCaseImpl(get()) }
        singleOf(::ClearSessionUseCase)
        singleOf(::RefreshSessionUseCase)

        // Pages and content
        singleOf(::PageByNameUseCase)
        singleOf(::FilteredPageUseCase)
        singleOf(::CollectionUseCase)
        singleOf(::LinkByAliasUseCase)
        singleOf(::SearchVideosUseCase)
        singleOf(::SonicStoreUseCase)
        singleOf(::AddFavoriteUseCase)
        singleOf(::FavoritesUseCase)
        singleOf(::RemoveFavoriteUseCase)
        singleOf(::VideoListUseCase)
        singleOf(::ItemUpdatesUseCase)
        singleOf(::GetShowUseCase)
        singleOf(::GetVideoUseCase)
        singleOf(::ChannelUseCase)
        singleOf(::UserSonicSettingsHolder)
        singleOf(::SonicHolderUseCase2)
        singleOf(::ShowVideoUseCase)
        singleOf(::TemplateConfigUseCase)
        singleOf(::SonicUseCase)
        singleOf(::DeleteUseCase)
        singleOf(::RepositoryUseCase)
        singleOf(::ChannelMetaUseCase)
        singleOf(::CastMetadataFactory)
        // NextVideosRepository is created once and shared, so the next video that
        // SonicVideoRepository reads from it reflects the same state every other consumer sees.
        singleOf(::NextVideosRepository)
        // The two get() calls fill NextVideosRepository and ContentFeature by position.
        // ContentFeature is not bound in this module, so another loaded module must provide it. As
        // a singleton, its stored play-next trigger is shared by all callers.
        single<VideoRepository> { SonicVideoRepository(get(), get()) }

        // User and player preferences
        singleOf(::UserIdUseCase)
        singleOf(::UpdatePlayerUserAttributesUseCase)
        singleOf(::GetPlayerUserDataUseCase)
        singleOf(::ClearPlayerUserDataUseCase)
        // Five constructor arguments, each resolved by type; adding or reordering parameters of
        // PlayerUserPreferencesUseCaseImpl means editing this line.
        single<PlayerUserPreferencesUseCase> { PlayerUserPreferencesUseCaseImpl(get(), get(), get(), get(), get()) }
        singleOf(::IsPictureInPictureEnabledUseCase)

        // Profiles
        singleOf(::GetProfilesUseCase)
        singleOf(::CreateProfileUseCase)
        singleOf(::UpdateProfileUseCase)
        singleOf(::DeleteProfileUseCase)
        // Consumers get ProfileUseCase, and ProfileUseCaseImpl receives one dependency resolved by
        // type.
        single<ProfileUseCase> { ProfileUseCaseImpl(get()) }
    }
}
