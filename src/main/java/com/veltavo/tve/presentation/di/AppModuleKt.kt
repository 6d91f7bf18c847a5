/*
 * Registers the app's presentation-layer bindings in a Koin module. Each dependency is resolved by
 * type with get() when an instance is first requested. Bindings declared with single are shared
 * for the module's lifetime, factory builds a new instance per request, and viewModel ties
 * instances to the requesting owner's ViewModel lifecycle.
 */
package com.veltavo.tve.presentation.di

import com.veltavo.tve.deeplink.DeeplinkViewModel
import com.veltavo.tve.presentation.CountdownTimerImpl
import com.veltavo.tve.presentation.SsoViewModel
import com.veltavo.tve.presentation.TimerBase
import com.veltavo.tve.presentation.badge.BadgeViewModel
import com.veltavo.tve.presentation.viewmodel.FavoriteStateViewModel
import com.veltavo.tve.presentation.viewmodel.NetworkViewModel
import com.veltavo.tve.presentation.viewmodel.PageViewModel
import com.veltavo.tve.presentation.viewmodel.SplashViewModel
import com.veltavo.tve.presentation.viewmodel.WebAuthViewModel
import com.veltavo.tve.ui.components.mappers.UpNextMapper2
import com.veltavo.tve.ui.components.presenters.DateHolder
import com.veltavo.tve.ui.components.presenters.SelectionVisibility
import com.veltavo.tve.ui.components.viewmodels.AnalyticsViewModel

import kotlinx.coroutines.Dispatchers

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val appModule = module {
    // Bound to the TimerBase type, so any request for TimerBase receives this one shared
    // CountdownTimerImpl.
    single<TimerBase> { CountdownTimerImpl() }
    // Declared as single rather than viewModel, so one instance is shared app-wide instead of
    // being scoped to a screen.
    single { SsoViewModel(get(), get(), get()) }
    single { SelectionVisibility() }
    // A factory binding, so each injection gets a fresh DateHolder.
    factory { DateHolder() }
    single { UpNextMapper2() }
    // Most arguments are resolved from the graph, but coroutineContext is fixed to Dispatchers.IO
    // here.
    viewModel {
        // One constructor parameter is left at its default value
        SplashViewModel(
            lunaSDK = get(),
            splashScreenTimer = get(),
            getSplashScreenUserTokenState = get(),
            lunaSdkInitializer = get(),
            onBoardingStateUseCase = get(),
            eclInteractor = get(),
            getConfigUseCase = get(),
            ssoReAuthManager = get(),
            splashScreenSharedPreferences = get(),
            eventManager = get(),
            isPipEnabled = get(),
            coroutineContext = Dispatchers.IO,
            errorEventTracker = get(),
            exploreMoreTileUseCase = get(),
            partnerLogoHandler = get(),
            tveAppAnalytics = get(),
            updateBrowseInfoUseCase = get(),
            forceUpdateProvider = get(),
            splashButtonHandler = get()
        )
    }
    viewModel { DeeplinkViewModel(get(), get(), get()) }
    viewModel { PageViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { NetworkViewModel(get()) }
    viewModel { AnalyticsViewModel(get()) }
    // Each get() infers its type from the constructor parameter at its position.
    viewModel { WebAuthViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { FavoriteStateViewModel(get()) }
    viewModel { BadgeViewModel(get()) }
}
