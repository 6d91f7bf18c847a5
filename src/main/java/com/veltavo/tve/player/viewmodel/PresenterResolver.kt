/*
 * Looks up a NextUpPresenter in the given Koin scope, using the optional qualifier and parameters,
 * and returns it typed as Any.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public fun PresenterResolver(scope: Scope, qualifier: Qualifier?, parameters: ParametersDefinition?): Any =
        scope.get(NextUpPresenter::class, qualifier, parameters)
