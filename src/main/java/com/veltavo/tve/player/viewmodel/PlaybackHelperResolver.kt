package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.helper.WorkScheduler
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Passes WorkScheduler's class, qualifier and parameters unchanged; callers must cast the Any
 * result.
 */
public fun PlaybackHelperResolver(scope: Scope, qualifier: Qualifier?, parameters: Function0<*>?): Any =
        scope.d(WorkScheduler::class, qualifier, parameters)
