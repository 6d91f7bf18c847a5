/*
 * Public Koin definition creating a PlayerFactory with no dependencies, so nothing is resolved
 * from the scope.
 */
package com.veltavo.di

import com.veltavo.exoplayer.PlayerFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerFactoryDefinition {
    val instance: Scope.(ParametersHolder) -> PlayerFactory = {
        PlayerFactory()
    }
}
