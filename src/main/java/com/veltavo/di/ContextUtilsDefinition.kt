/*
 * Koin definition building a CaptionManagerWrapper, whose one constructor dependency is resolved
 * from the scope by its parameter type.
 */
package com.veltavo.di

import com.veltavo.utils.CaptionManagerWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextUtilsDefinition {
    internal val instance: Scope.(ParametersHolder) -> CaptionManagerWrapper = {
        CaptionManagerWrapper(
            get()
        )
    }
}
