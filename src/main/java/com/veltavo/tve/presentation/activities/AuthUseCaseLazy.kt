/*
 * Supplies a UiStateHolder on demand from a specific Koin scope, forwarding the optional qualifier
 * and parameters unchanged, so it can back a lazy property of the caller.
 */
package com.veltavo.tve.presentation.activities

import com.veltavo.tve.domain.usecases.UiStateHolder
import kotlin.jvm.functions.Function0
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AuthUseCaseLazy(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> UiStateHolder {

    override fun invoke(): UiStateHolder =
        scope.get(UiStateHolder::class, qualifier, parameters)
}
