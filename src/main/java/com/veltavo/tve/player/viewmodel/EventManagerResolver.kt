/*
 * Looks up a ContentEventManager in the given Koin scope, using the optional qualifier and
 * parameters, and returns it typed as Any.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.eventmanager.ContentEventManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public fun EventManagerResolver(scope: Scope, qualifier: Qualifier?, parameters: ParametersDefinition?): Any =
        scope.get(ContentEventManager::class, qualifier, parameters)
