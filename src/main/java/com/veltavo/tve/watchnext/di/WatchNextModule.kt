package com.veltavo.tve.watchnext.di

import com.veltavo.tve.data.model.AndroidTVWatchNextConfig
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import org.koin.dsl.module

/**
 * The Android TV "watch next" row: its settings come from the features config ("watchNextTile"),
 * off when the config has none.
 */
val watchNextModule = module {
    factory { get<GetConfigUseCase>().featuresConfig?.watchNextTile ?: AndroidTVWatchNextConfig() }
}
