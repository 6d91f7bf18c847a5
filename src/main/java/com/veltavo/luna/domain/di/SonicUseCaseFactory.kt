/*
 * Builds the channel meta use case for Koin from the meta handler resolved in the calling scope;
 * the parameters holder is not used.
 */
package com.veltavo.luna.domain.di

import com.veltavo.luna.domain.usecases.ChannelMetaUseCase
import com.veltavo.sonicclient.handlers.MetaHandler
import org.koin.core.scope.Scope

object SonicUseCaseFactory : (Scope, org.koin.core.parameter.ParametersHolder) -> ChannelMetaUseCase {
    override fun invoke(scope: Scope, parametersHolder: org.koin.core.parameter.ParametersHolder): ChannelMetaUseCase {
        val metaHandler = scope.get<MetaHandler>()
        return ChannelMetaUseCase(metaHandler)
    }
}
