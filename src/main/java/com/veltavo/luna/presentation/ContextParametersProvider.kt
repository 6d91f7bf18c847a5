package com.veltavo.luna.presentation

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Builds Koin parameters holding the context, for definitions that need a Context when created.
 */
class ContextParametersProvider(private val context: Context) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return parametersOf(context)
    }
}
