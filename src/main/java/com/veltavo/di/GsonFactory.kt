package com.veltavo.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Plain Gson with builder defaults; no custom adapters or naming policy are registered.
 */
class GsonFactory : Lambda<Gson>(2), (Scope, discovery.koin.core.parameter.a) -> Gson {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a): Gson =
        GsonBuilder().create()

    companion object {
        val instance = GsonFactory()
    }
}
