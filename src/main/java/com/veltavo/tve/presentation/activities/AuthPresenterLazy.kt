/*
 * Supplies an SsoViewModel on demand from a specific Koin scope rather than the global container,
 * forwarding the optional qualifier and parameters, so it can serve as a lazy initializer.
 */
package com.veltavo.tve.presentation.activities

import com.veltavo.tve.presentation.SsoViewModel
import kotlin.jvm.functions.Function0
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AuthPresenterLazy(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SsoViewModel {

    override fun invoke(): SsoViewModel =
        scope.get(SsoViewModel::class, qualifier, parameters)
}
