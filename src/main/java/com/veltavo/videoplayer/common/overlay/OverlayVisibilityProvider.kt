/*
 * Exposes overlay visibility as an RxJava stream of true or false values.
 */
package com.veltavo.videoplayer.common.overlay

import io.reactivex.Observable

interface OverlayVisibilityProvider {

    fun observeVisibility(): Observable<Boolean>
}
