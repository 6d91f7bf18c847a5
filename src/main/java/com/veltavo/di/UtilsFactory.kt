package com.veltavo.di

import com.veltavo.utils.ContextUtils
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * ContextUtils takes no dependencies, and both the scope and parameters go unused.
 */
class UtilsFactory : Lambda<ContextUtils>(2), (Scope, discovery.koin.core.parameter.a) -> ContextUtils {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        ContextUtils()

    companion object {
        val instance = UtilsFactory()
    }
}
