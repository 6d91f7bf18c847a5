/*
 * Plants a Koin-provided Timber tree when constructed and starts the Koin-provided reporter
 * whenever an activity is created; other lifecycle hooks do nothing.
 */
package com.veltavo.tve.data.reporting

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.koin.core.component.KoinComponent
import timber.log.Timber

class ReportingLifecycleCallbacks : Application.ActivityLifecycleCallbacks, KoinComponent {

    private val reporter by lazy { getKoin().get<ErrorReporter>() }

    init {
        // plant reads the lazy value immediately, so Koin must already bind a Timber.Tree when
        // this object is built.
        val timberTree by lazy { getKoin().get<Timber.Tree>() }
        Timber.plant(timberTree)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Runs on every activity creation, so reporters must tolerate repeated start calls.
        reporter.start()
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
