/*
 * Registers the domain layer's use cases, publishers and state holders with Koin so other code can
 * resolve them by type. Nearly every entry is a single, so Koin builds one shared instance the
 * first time it is requested and reuses it afterwards. Constructor arguments come from get(),
 * which takes its type from the matching constructor parameter and is looked up among all loaded
 * modules. If a required type has not been registered, Koin throws when the dependent instance is
 * first resolved.
 */
package com.veltavo.tve.domain.di

import com.veltavo.tve.domain.publisher.BrazePublisher
import com.veltavo.tve.domain.publisher.CompositeUserPublisher
import com.veltavo.tve.domain.publisher.GroupUserPublisher
import com.veltavo.tve.domain.publisher.NewRelicPublisher
import com.veltavo.tve.domain.publisher.UserPublisher
import com.veltavo.tve.domain.usecases.AddFavoriteUseCase
import com.veltavo.tve.domain.usecases.AsyncCollectionsUseCase
import com.veltavo.tve.domain.usecases.AuthInteractionUseCase
import com.veltavo.tve.domain.usecases.AuthStatusUseCase
import com.veltavo.tve.domain.usecases.BranchioUseCase
import com.veltavo.tve.domain.usecases.ConfigStateUseCase
import com.veltavo.tve.domain.usecases.ContentUseCase2
import com.veltavo.tve.domain.usecases.ContinueWatchingUseCase
import com.veltavo.tve.domain.usecases.EclAuthUseCase
import com.veltavo.tve.domain.usecases.FavoriteStateUseCase
import com.veltavo.tve.domain.usecases.FavoritesUseCase2
import com.veltavo.tve.domain.usecases.FeatureUseCase
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.domain.usecases.GetRelatedLinksUseCase
import com.veltavo.tve.domain.usecases.OnboardingUseCase
import com.veltavo.tve.domain.usecases.PipConfigUseCase
import com.veltavo.tve.domain.usecases.ProfileStreamUseCase
import com.veltavo.tve.domain.usecases.RefreshContentUseCase
import com.veltavo.tve.domain.usecases.SearchLinksUseCase
import com.veltavo.tve.domain.usecases.SplashEventTracker
import com.veltavo.tve.domain.usecases.SplashUserTokenUseCase
import com.veltavo.tve.domain.usecases.StatusUseCase
import com.veltavo.tve.domain.usecases.TemplateDialogUseCase
import com.veltavo.tve.domain.usecases.UiStateHolder
import com.veltavo.tve.domain.usecases.UpdateItemsUseCase
import com.veltavo.tve.domain.usecases.UserIdSubscriptionObserver
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.domain.usecases.UserTokenUseCase
import com.veltavo.tve.ecl.ECLInteractor
import com.veltavo.tve.presentation.badge.NewBadgeChecker
import com.veltavo.tve.reducers.ReducerStateHolder
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Koin module providing the domain use case dependencies.
 */
val domainModule: Module = module {
    single { ContentUseCase2(get()) }
    single { ProfileStreamUseCase(get()) }
    // Each of the four get() calls resolves a different type, inferred from its own constructor
    // parameter, so reordering the parameters needs no change here.
    single { OnboardingUseCase(get(), get(), get(), get()) }
    single { AddFavoriteUseCase(get()) }
    single { FavoritesUseCase2(get()) }
    single { UserTokenUseCase(get()) }
    single { FavoriteStateUseCase(get()) }
    single { AuthInteractionUseCase(get()) }
    single { SplashUserTokenUseCase(get()) }
    single { UserProfileUseCase(get()) }
    single { SearchLinksUseCase(get()) }
    single { TemplateDialogUseCase(get()) }
    single { ConfigStateUseCase(get()) }
    single { StatusUseCase(get()) }
    single { AuthStatusUseCase(get(), get()) }
    single { GetConfigUseCase(get()) }
    single { UpdateItemsUseCase(get()) }
    // ECLInteractor lives outside the domain package but shares this module's singleton scope, so
    // its four dependencies must be resolvable whenever it is first requested.
    single { ECLInteractor(get(), get(), get(), get()) }
    // Takes no dependencies, so resolving it can never fail on a missing definition.
    single { EclAuthUseCase() }
    single { AsyncCollectionsUseCase(get()) }
    single { UserIdSubscriptionObserver(get(), get()) }
    single { BranchioUseCase(get(), get()) }
    single { UiStateHolder() }
    single { PipConfigUseCase(get()) }
    single { ContinueWatchingUseCase(get()) }
    single { RefreshContentUseCase(get()) }
    single { SplashEventTracker(get()) }
    // A factory creates a new instance on every resolution, so callers never share one
    // GetRelatedLinksUseCase or any state it holds.
    factory { GetRelatedLinksUseCase(get()) }
    // User updates are forwarded to every publisher in the list
    single<GroupUserPublisher> {
        // Bound only as GroupUserPublisher, so a request for CompositeUserPublisher finds no
        // definition. NewRelicPublisher is built directly, and only BrazePublisher's argument
        // comes from Koin.
        CompositeUserPublisher(
            listOf<UserPublisher>(
                NewRelicPublisher(),
                BrazePublisher(get())
            )
        )
    }
    single { FeatureUseCase(get()) }
    // Dispatchers.Default is evaluated once, when the singleton is first resolved, and that value is kept for
    // the holder's lifetime.
    single { ReducerStateHolder(Dispatchers.Default) }
    // NewBadgeChecker belongs to the presentation package, but it is still a singleton here, so
    // one checker is shared by every caller.
    single { NewBadgeChecker(get()) }
}
