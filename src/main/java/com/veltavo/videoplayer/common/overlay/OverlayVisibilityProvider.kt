package com.veltavo.videoplayer.common.overlay

import io.reactivex.Observable as t

interface OverlayVisibilityProvider {

    /**
     * Emits Boolean visibility states through an RxJava stream type.
     */
    fun observeVisibility(): t<Boolean>
}
