/*
 * Resolves a LunaComponent from the Koin scope on demand so it can act as a lazy factory; each
 * invoke repeats the lookup with the stored qualifier and parameters.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.luna.LunaComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class LunaConfigLazyProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder,
) : Function0<LunaComponent> {
    override fun invoke(): LunaComponent =
        scope.get(LunaComponent::class, qualifier, parameters)
}
