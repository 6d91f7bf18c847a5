/*
 * Produces a Gson from an unconfigured GsonBuilder, so serialization uses Gson's default settings,
 * such as leaving out null fields.
 */
package com.veltavo.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class GsonFactory : Lambda<Gson>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> Gson {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder): Gson =
        GsonBuilder().create()

    companion object {
        val instance = GsonFactory()
    }
}
