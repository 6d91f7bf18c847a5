/*
 * Supplies RxJava's Android main-thread scheduler through the SchedulerProvider interface.
 */
package com.veltavo.player.cast.utils

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class CastSchedulerProvider : SchedulerProvider {

    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
