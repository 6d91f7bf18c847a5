package com.veltavo.luna.domain.di

import com.veltavo.luna.domain.usecases.ChannelMetaUseCase
import com.veltavo.sonicclient.handlers.MetaHandler
import org.koin.core.scope.Scope

/**
 * Koin definition lambda; parameters are ignored and the use case wraps the MetaHandler resolved
 * from the scope.
 */
object SonicUseCaseFactory : (scope: Scope, parametersHolder: org.koin.core.parameter.a) -> ChannelMetaUseCase {
    override fun invoke(scope: Scope, parametersHolder: org.koin.core.parameter.a): ChannelMetaUseCase {
        val metaHandler = scope.get<MetaHandler>()
        return ChannelMetaUseCase(metaHandler)
    }
}
