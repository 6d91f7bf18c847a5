/*
 * Returns a new ContextUtils on each call and has no dependencies. DeviceInfoFactory resolves this
 * type when it builds DeviceInfo.
 */
package com.veltavo.di

import com.veltavo.utils.ContextUtils
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class UtilsFactory : Lambda<ContextUtils>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> ContextUtils {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        ContextUtils()

    companion object {
        val instance = UtilsFactory()
    }
}
