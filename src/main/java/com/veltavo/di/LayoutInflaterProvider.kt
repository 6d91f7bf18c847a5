/*
 * Returns the LayoutInflater for the Context passed as parameter zero, so inflated views take that
 * context's theme and resources.
 */
package com.veltavo.di

import android.content.Context
import android.view.LayoutInflater
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class LayoutInflaterProvider : Lambda<LayoutInflater>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> LayoutInflater {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder): LayoutInflater =
        LayoutInflater.from(params.elementAt<Context>(0, Context::class))

    companion object {
        val instance = LayoutInflaterProvider()
    }
}
