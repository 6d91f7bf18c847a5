/*
 * Supplies an Observable of T; Factory builds a Provider from a CoreModule.
 */
package com.veltavo.adtech.core.modules

import io.reactivex.Observable

interface Provider<out T> {
    fun interface Factory {
        fun create(module: CoreModule): Provider<Any>
    }

    fun provide(): Observable<out T>
}
