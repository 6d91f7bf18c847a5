/*
 * Supplies Koin parameters holding the given Context each time it is invoked, for
 * context-dependent injection.
 */
package com.veltavo.luna.presentation

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ContextParametersProvider(private val context: Context) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(context)
    }
}
