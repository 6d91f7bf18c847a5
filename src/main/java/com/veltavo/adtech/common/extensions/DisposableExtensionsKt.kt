/*
 * Adds this Disposable to the given CompositeDisposable, so it is disposed together with that
 * group.
 */
package com.veltavo.adtech.common.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
