/*
 * Wraps one fixed Koin ParametersHolder as a function that returns it on every call.
 */
package com.veltavo.player.common.di

import org.koin.core.parameter.ParametersHolder

internal class ParametersProvider(val parameters: ParametersHolder) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parameters
}
