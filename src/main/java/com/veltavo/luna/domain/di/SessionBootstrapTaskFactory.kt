/*
 * Koin factory function that exposes the bootstrap use case through its interface type: it
 * resolves the bootstrap repository from the calling scope and returns the repository-backed
 * implementation.
 */
package com.veltavo.luna.domain.di

import com.veltavo.luna.data.repository.BootstrapRepository
import com.veltavo.luna.domain.usecases.bootstrap.BootstrapRepositoryUseCase
import com.veltavo.luna.domain.usecases.bootstrap.BootstrapUseCase
import org.koin.core.scope.Scope

object SessionBootstrapTaskFactory : (Scope, org.koin.core.parameter.ParametersHolder) -> BootstrapUseCase {
    override fun invoke(scope: Scope, parametersHolder: org.koin.core.parameter.ParametersHolder): BootstrapUseCase {
        val repo = scope.get<BootstrapRepository>()
        return BootstrapRepositoryUseCase(
            bootstrapRepository = repo
        )
    }
}
