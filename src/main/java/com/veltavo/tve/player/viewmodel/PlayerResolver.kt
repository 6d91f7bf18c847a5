/*
 * Looks up a PlayerFactory in the given Koin scope with the optional qualifier and parameters, and
 * returns it typed as Any.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.PlayerFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public fun PlayerResolver(scope: Scope, qualifier: Qualifier?, parameters: ParametersDefinition?): Any =
        scope.get(PlayerFactory::class, qualifier, parameters)
