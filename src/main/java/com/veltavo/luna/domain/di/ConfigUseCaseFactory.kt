/*
 * Koin factory function that resolves the sonic repository from the calling scope and returns a
 * new use case built on it; injection parameters are ignored.
 */
package com.veltavo.luna.domain.di

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.domain.usecases.LunaSonicUseCase
import org.koin.core.scope.Scope

object ConfigUseCaseFactory : (Scope, org.koin.core.parameter.ParametersHolder) -> LunaSonicUseCase {
    override fun invoke(scope: Scope, parametersHolder: org.koin.core.parameter.ParametersHolder): LunaSonicUseCase {
        val sonicRepo = scope.get<LunaSonicRepository>()
        return LunaSonicUseCase(sonicRepo)
    }
}
