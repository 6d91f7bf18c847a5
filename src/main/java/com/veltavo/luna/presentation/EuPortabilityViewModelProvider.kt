/*
 * Each time it is invoked, resolves an EuPortabilityViewModel for the activity through Koin with
 * the given qualifier and parameters. It returns the model typed only as ViewModel, so callers can
 * use it as a plain factory function.
 */
package com.veltavo.luna.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.veltavo.luna.presentation.viewmodel.EuPortabilityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class EuPortabilityViewModelProvider(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    override fun invoke(): ViewModel =
        owner.viewModelForClass(EuPortabilityViewModel::class, qualifier, parameters = parameters).value
}
