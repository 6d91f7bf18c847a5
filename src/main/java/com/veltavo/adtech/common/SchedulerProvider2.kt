package com.veltavo.adtech.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every method has a default, so an implementation overrides only the schedulers it replaces.
 */
interface SchedulerProvider2 {

    fun computation2(): Scheduler = Schedulers.computation()
    fun io2(): Scheduler = Schedulers.io()
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    /** Default implementation which contains the default system implementations of Schedulers. */
    private class DefaultSchedulerProvider : SchedulerProvider2

    /**
     * getDefault always returns one shared, stateless instance.
     */
    companion object {
        /** Cached instance of the default scheduler provider */
        private val DEFAULT: SchedulerProvider2 = DefaultSchedulerProvider()

        /** The default implementation of scheduler provider */
        fun getDefault(): SchedulerProvider2 = DEFAULT
    }
}
