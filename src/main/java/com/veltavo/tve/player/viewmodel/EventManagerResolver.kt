package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.eventmanager.ContentEventManager
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Passes ContentEventManager's class, qualifier and parameters unchanged; callers must cast the
 * Any result.
 */
public fun EventManagerResolver(scope: Scope, qualifier: Qualifier?, parameters: Function0<*>?): Any =
        scope.d(ContentEventManager::class, qualifier, parameters)
