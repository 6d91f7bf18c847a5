/*
 * Watches activity and fragment lifecycles and restarts the app when a Luna screen is created
 * while the in-memory Luna state signal has no value. When an activity is created, a
 * BaseLunaActivity that is also a FlagProvider may register a shared fragment callback, after
 * which every fragment other than a NavHostFragment runs the check as it pre-attaches. Any other
 * BaseLunaActivity runs the check directly when needsRestart() is true. The fragment callback is
 * unregistered whenever any FragmentActivity is destroyed.
 */
package com.veltavo.luna.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.veltavo.luna.LunaComponent.FlagProvider
import com.veltavo.luna.data.state.UnitSignal
import com.veltavo.luna.presentation.BaseLunaActivity
import timber.log.Timber

class AppLifecycleSanityChecker(
    private val applicationRestarter: AppRestarter,
    private val lunaStateMemoryDataSource: UnitSignal
) : LunaLifecycleCallbacks() {
    /**
     * One instance is shared by all activities, so registering and unregistering always refer to
     * the same callback object.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            checkFragmentPreAttached(f)
        }
    }

    private fun checkInitializedInFragment(
        activity: BaseLunaActivity,
        isLunaInitializedInFragment: Boolean
    ) {
        getLogger().d("isLunaInitializedInFragment=$isLunaInitializedInFragment")

        if (isLunaInitializedInFragment) {
            // The true argument makes the callback recursive, so fragments nested inside other
            // fragments are reported as well.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
    }

    private fun restartIfNotInitialized() {
        // A missing value on the signal is the only trigger for a restart.
        val isInitialized = lunaStateMemoryDataSource.hasValue()

        getLogger().d("is luna initialized? $isInitialized")

        if (!isInitialized) {
            getLogger().d("restarting...")

            applicationRestarter.restartApp()
        }
    }

    private fun getLogger() = Timber.tag("LunaSanityCheck")
    private fun checkFragmentPreAttached(fragment: Fragment) {
        getLogger().d("onFragmentPreAttached[${fragment.hashCode()}]")

        getLogger().d("\t" + fragment::class.simpleName + " is LunaSDK.InitializerFragment? false")

        // A NavHostFragment skips the check; every other fragment, including the ones it hosts,
        // runs it.
        if (!(fragment is NavHostFragment)) {
            restartIfNotInitialized()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        getLogger().d("onActivityCreated[${activity.hashCode()}]")

        val isLunaActivity = activity is FlagProvider
        getLogger().d("\t" + activity::class.simpleName + " is LunaSDK.InitializerActivity? $isLunaActivity")

        // Activities that are not BaseLunaActivity are ignored, and a FlagProvider never reaches
        // the needsRestart() branch.
        if (activity is BaseLunaActivity) {
            if (isLunaActivity) {
                // The Boolean returned here decides whether fragment-level checking is switched on
                // for this activity.
                val isInitializedInFragment = (activity as FlagProvider).getAppVersionName()

                checkInitializedInFragment(activity, isInitializedInFragment)
            } else if (activity.needsRestart()) {
                restartIfNotInitialized()
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        getLogger().d("onActivityDestroyed[${activity.hashCode()}]")

        (activity as? FragmentActivity)?.let {
            // Runs for every FragmentActivity, not only those where the callback was registered.
            it.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
    }
}
