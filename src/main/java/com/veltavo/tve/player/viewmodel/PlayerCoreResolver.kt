/*
 * Looks up a CastSenderProvider in the given Koin scope, using the optional qualifier and
 * parameters, and returns it typed as Any.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.CastSenderProvider
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public fun PlayerCoreResolver(scope: Scope, qualifier: Qualifier?, parameters: ParametersDefinition?): Any =
        scope.get(CastSenderProvider::class, qualifier, parameters)
