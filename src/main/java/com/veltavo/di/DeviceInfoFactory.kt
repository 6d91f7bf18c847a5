package com.veltavo.di

import com.veltavo.deviceinfo.DeviceInfo
import com.veltavo.utils.ContextUtils
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Requires ContextUtils to be resolvable from the same scope; the Android context comes from the
 * scope as well.
 */
class DeviceInfoFactory : Lambda<DeviceInfo>(2), (Scope, discovery.koin.core.parameter.a) -> DeviceInfo {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        DeviceInfo(scope.androidContext(), scope.get<ContextUtils>())

    companion object {
        val instance = DeviceInfoFactory()
    }
}
