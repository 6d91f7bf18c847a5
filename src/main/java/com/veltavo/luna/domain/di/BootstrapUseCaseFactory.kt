/*
 * Builds a home territory hint bootstrap loader for Koin by resolving its repository from the
 * calling scope and wrapping it in the concrete bootstrap use case.
 */
package com.veltavo.luna.domain.di

import com.veltavo.luna.data.repository.HomeTerritoryHintRepository
import com.veltavo.luna.domain.usecases.bootstrap.HomeTerritoryHintBootstrapLoader
import com.veltavo.luna.domain.usecases.bootstrap.HomeTerritoryHintBootstrapUseCase
import org.koin.core.scope.Scope

object BootstrapUseCaseFactory : (Scope, org.koin.core.parameter.ParametersHolder) -> HomeTerritoryHintBootstrapLoader {
    /**
     * The parameters holder is never read, so values passed at injection time have no effect on
     * the loader.
     */
    override fun invoke(scope: Scope, parametersHolder: org.koin.core.parameter.ParametersHolder): HomeTerritoryHintBootstrapLoader {
        val repository = scope.get<HomeTerritoryHintRepository>()
        return HomeTerritoryHintBootstrapUseCase(repository)
    }
}
