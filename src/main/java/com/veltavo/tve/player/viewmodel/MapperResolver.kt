package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.mapper.AnalyticsMetadataMapper
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Passes AnalyticsMetadataMapper's class, qualifier and parameters unchanged; callers must cast
 * the Any result.
 */
public fun MapperResolver(scope: Scope, qualifier: Qualifier?, parameters: Function0<*>?): Any =
        scope.d(AnalyticsMetadataMapper::class, qualifier, parameters)
