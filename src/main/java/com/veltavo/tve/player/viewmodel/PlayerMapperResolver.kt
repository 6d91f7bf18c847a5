/*
 * Looks up a ContentMetadataMapper in the given Koin scope, using the optional qualifier and
 * parameters, and returns the result typed as Any.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.mapper.ContentMetadataMapper
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public fun PlayerMapperResolver(
    scope: Scope,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): Any =
        scope.get(ContentMetadataMapper::class, qualifier, parameters)
