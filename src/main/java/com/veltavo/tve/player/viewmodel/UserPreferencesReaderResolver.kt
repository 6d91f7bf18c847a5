/*
 * Looks up a PlayerUserPreferencesMapper in the given Koin scope, passing along the optional
 * qualifier and parameters, and returns the instance typed as Any.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.userpreferences.PlayerUserPreferencesMapper
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public fun UserPreferencesReaderResolver(
    scope: Scope,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): Any =
        scope.get(PlayerUserPreferencesMapper::class, qualifier, parameters)
