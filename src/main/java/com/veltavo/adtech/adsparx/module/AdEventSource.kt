/*
 * Contract for any source that exposes module events as an observable stream.
 */
package com.veltavo.adtech.adsparx.module

import io.reactivex.Observable

interface AdEventSource {
    val events: Observable<ModuleEvent>

    companion object
}
