package com.veltavo.castanalytics.di

import com.veltavo.castanalytics.mapper.CastAnalyticsConfigMapper
import com.veltavo.player.cast.interactor.CastInteractor
import discovery.koin.dsl.c

/**
 * Koin module of the cast-analytics library, loaded by [CastAnalyticsKoin.getKoin].
 */
internal object CastAnalyticsDi {

    val castAnalyticsModule = c.b(false) {
        // A factory, so every lookup calls getInstance again instead of holding one result.
        factory<CastInteractor> { CastInteractor.getInstance() }
        factory { CastAnalyticsConfigMapper() }
    }
}
