/*
 * Exposes the player view size and the subject carrying Kantar ad events.
 */
package com.veltavo.adtech.kantar.module

import android.util.Size

interface DisplayInfo {
    val screenSize: Size
    val eventSubject: io.reactivex.subjects.PublishSubject<AdEvent>
}
