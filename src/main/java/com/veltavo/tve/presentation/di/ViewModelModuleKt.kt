/*
 * Registers each screen's view model with Koin as a definition that runs when a screen first asks
 * for that view model. The number of get() calls must match the constructor's parameter count.
 * Every type those calls resolve must be defined in a loaded module, or resolution fails when the
 * screen first reads its view model.
 */
package com.veltavo.tve.presentation.di

import com.veltavo.tve.player.viewmodel.PlayerViewModel
import com.veltavo.tve.presentation.viewmodel.AboutViewModel
import com.veltavo.tve.presentation.viewmodel.AccountMenuViewModel
import com.veltavo.tve.presentation.viewmodel.AppInfoViewModel
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel
import com.veltavo.tve.presentation.viewmodel.CastViewModel
import com.veltavo.tve.presentation.viewmodel.LinkTvProviderViewModel
import com.veltavo.tve.presentation.viewmodel.SearchViewModel
import com.veltavo.tve.presentation.viewmodel.WebViewViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models that screens take with `by viewModel()` (or getViewModel()); each get() is resolved by the
 * constructor parameter's type.
 */
internal val viewModelModule = module {
    viewModel { SearchViewModel(get(), get(), get(), get()) }
    // Each of the eight get() calls is looked up by its parameter's type, so two parameters of one
    // type receive the same definition.
    viewModel { AccountMenuViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { AboutViewModel(get(), get(), get(), get(), get()) }
    viewModel { AppInfoViewModel(get(), get()) }
    viewModel { LinkTvProviderViewModel(get(), get(), get(), get()) }
    viewModel { CastViewModel(get(), get()) }
    viewModel { WebViewViewModel(get(), get()) }
    // PlayerViewModel takes no arguments, so its definition resolves nothing.
    viewModel { PlayerViewModel() }
    viewModel { CastButtonViewModel(get(), get()) }
}
