/*
 * Creates DeviceInfo from the Android context and a ContextUtils resolved from the same scope.
 * Whether that ContextUtils is shared or fresh depends on how its definition is registered.
 */
package com.veltavo.di

import com.veltavo.deviceinfo.DeviceInfo
import com.veltavo.utils.ContextUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class DeviceInfoFactory : Lambda<DeviceInfo>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> DeviceInfo {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        DeviceInfo(scope.androidContext(), scope.get<ContextUtils>())

    companion object {
        val instance = DeviceInfoFactory()
    }
}
