package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.mapper.ContentMetadataMapper
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Passes ContentMetadataMapper's class, qualifier and parameters unchanged to scope; callers must
 * cast the Any result.
 */
public fun PlayerMapperResolver(
    scope: Scope,
    qualifier: Qualifier?,
    parameters: Function0<*>?
): Any =
        scope.d(ContentMetadataMapper::class, qualifier, parameters)
