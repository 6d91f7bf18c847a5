/*
 * Resolves PipConfigUseCase from the Koin scope each time it is invoked, passing the stored
 * qualifier and parameters lambda, so it can serve as a lazy factory.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.domain.usecases.PipConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class UseCaseLazyProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder,
) : Function0<PipConfigUseCase> {
    override fun invoke(): PipConfigUseCase =
        scope.get(PipConfigUseCase::class, qualifier, parameters)
}
