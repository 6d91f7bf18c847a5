package com.veltavo.castanalytics.di

import com.veltavo.castanalytics.mapper.CastAnalyticsConfigMapper
import com.veltavo.player.cast.interactor.CastInteractor
import org.koin.dsl.module

/**
 * Koin module of the cast-analytics library, loaded by [CastAnalyticsKoin.getKoin].
 */
internal object CastAnalyticsDi {

    val castAnalyticsModule = module(false) {
        // A factory, so every lookup calls getInstance again instead of holding one result.
        factory<CastInteractor> { CastInteractor.instance }
        factory { CastAnalyticsConfigMapper() }
    }
}
