package com.veltavo.tve.presentation.activities

import android.app.Activity
import android.app.Application
import android.os.Bundle
import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveActivityInfo

/**
 * Gives Apptentive the activity in front, so the interactions that an engaged event triggers are
 * shown over it; none is given while the app is in the background.
 */
class ApptentiveActivityTracker(
    private val application: Application
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        Apptentive.registerApptentiveActivityInfoCallback(object : ApptentiveActivityInfo {
            override fun getApptentiveActivityInfo(): Activity = activity
        })
    }

    override fun onActivityPaused(activity: Activity) {
        Apptentive.unregisterApptentiveActivityInfoCallback()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
