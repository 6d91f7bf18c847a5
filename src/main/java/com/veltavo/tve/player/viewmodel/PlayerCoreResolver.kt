package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.CastSenderProvider
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Looks up CastSenderProvider, despite the name, passing qualifier and parameters unchanged;
 * callers cast the Any result.
 */
public fun PlayerCoreResolver(scope: Scope, qualifier: Qualifier?, parameters: Function0<*>?): Any =
        scope.d(CastSenderProvider::class, qualifier, parameters)
