/*
 * Ties Branch session handling to the activity lifecycle: initialize creates the Branch instance,
 * and the lifecycle callbacks start or reinitialize a session as activities start and resume. Each
 * session result reaches one listener, which either opens a deep link taken from the referring
 * params or handles the launch activity. The callbacks store the latest started or resumed
 * activity in a weak reference, and the deep-link helpers act on that activity. A boolean intent
 * extra links start and resume, so each intent with data triggers at most one reinit.
 */
package com.veltavo.tve.marketing.branch

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.veltavo.idsgo.R
import com.veltavo.luna.utils.LunaLifecycleCallbacks
import com.veltavo.tve.extensions.getActivityMetaData
import com.veltavo.tve.extensions.ifEmpty
import com.veltavo.tve.plugins.infrastructure.InfrastructurePlugin
import com.veltavo.tve.presentation.activities.LaunchActivity
import com.veltavo.tve.utils.DeepLinkHandler
import io.branch.referral.Branch
import timber.log.Timber
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class BranchSessionPlugin(
    private val branchSdk: BranchSdkHelper,
    private val activityUtils: DeepLinkHandler
) : InfrastructurePlugin {

    companion object {}

    private var activityRef: WeakReference<Activity>? = null

    /**
     * On success, only params with "+clicked_branch_link" true open a link, and null params go to
     * the else branch. Error code -118 falls back to the SDK's latest params, and any other error
     * goes to closeLaunchActivity.
     */
    private val sessionListener = Branch.BranchReferralInitListener { referringParams, error ->
        if (error == null) {
            Timber.i("Branch session initialized: ${referringParams?.toString()}")
            if (referringParams?.optBoolean("+clicked_branch_link", false) == true) {
                handleDeepLinkData(referringParams)
            } else {
                closeLaunchActivity()
            }
        } else if (error.errorCode == -118) {
            // Fall back to the latest referring params known to the SDK
            handleDeepLinkData(branchSdk.getLatestParams())
            Timber.w("Branch init error: ${error.message}, errorCode = ${error.errorCode}")
        } else {
            closeLaunchActivity()
            Timber.w("Branch init error: ${error.message}")
        }
    }

    private val lifecycleCallbacks = object : LunaLifecycleCallbacks() {

        private fun initBranchSession(activity: Activity) {
            branchSdk.reinitSession(activity, sessionListener)
        }

        private fun trackActivity(activity: Activity) {
            activityRef = WeakReference(activity)
        }

        // Returns false when the intent is null, the extra is absent or false, or the intent
        // carries no data URI.
        private fun isForceNewSession(activity: Activity): Boolean {
            return activity.intent != null
                    && activity.intent.hasExtra("branch_force_new_session")
                    && activity.intent.getBooleanExtra("branch_force_new_session", false)
                    && activity.intent.data != null
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            trackActivity(activity)
            if (isForceNewSession(activity)) {
                initBranchSession(activity)
                // Resetting the flag to false stops later resumes of the same intent from
                // reinitializing again, because onActivityStarted only sets the flag when it is
                // absent.
                activity.intent.putExtra("branch_force_new_session", false)
            }
        }

        // The order is: remember the activity, mark its intent, then run the optional full init
        // and validation, each gated by the activity's own meta-data.
        override fun onActivityStarted(activity: Activity) {
            activityRef = WeakReference(activity)
            // Marks each started activity once so its following resume reinitializes the session
            // when the intent has data.
            if (!activity.intent.hasExtra("branch_force_new_session")) {
                activity.intent.putExtra("branch_force_new_session", true)
            }
            if (isInitSessionRequested(activity)) {
                branchSdk.startSessionWithListener(activity, sessionListener)
            }
            if (isBranchValidationEnabled(activity)) {
                branchSdk.handleActivity(activity)
            }
        }
    }

    override fun getLifecycleCallbacks() = lifecycleCallbacks

    /**
     * Only creates the Branch instance; sessions begin later from the lifecycle callbacks.
     */
    override fun initialize(application: Application) {
        branchSdk.createBranchInstance(application)
    }

    private fun handleDeepLinkData(referringParams: JSONObject?) {
        // Missing keys or null params yield empty strings through the optString default and
        // orEmpty.
        val canonicalUrl = referringParams?.optString("\$canonical_url", "").orEmpty()
        val deeplinkPath = referringParams?.optString("\$deeplink_path", "").orEmpty()
        val desktopUrl = referringParams?.optString("\$desktop_url", "").orEmpty()
        val referringLink = referringParams?.optString("~referring_link", "").orEmpty()

        // The nesting tries the canonical URL first and the referring link last.
        val deepLinkToOpen = canonicalUrl.ifEmpty(
            deeplinkPath.ifEmpty(
                desktopUrl.ifEmpty(
                    referringLink
                )
            )
        )
        openDeepLink(deepLinkToOpen)
    }

    /**
     * Acts only on ACTION_VIEW intents. At task root it passes null to the deep-link handler;
     * otherwise it finishes the activity only when its localClassName equals LaunchActivity's
     * class name.
     */
    private fun closeLaunchActivity() {
        if (activityRef?.get()?.intent?.action == Intent.ACTION_VIEW) {
            if (activityRef?.get()?.isTaskRoot == true) {
                openDeepLink(null)
            } else {
                if (activityRef?.get()?.localClassName == LaunchActivity::class.java.name) {
                    activityRef?.get()?.finish()
                }
            }
        }
    }

    private fun openDeepLink(deepLink: String?) {
        // Does nothing once the weak reference is empty or cleared.
        activityRef?.get()?.apply {
            activityUtils.openDeeplink(deepLink, this)
        }
    }

    /**
     * Returns false when the activity has no meta-data bundle.
     */
    private fun isBranchValidationEnabled(activity: Activity): Boolean {
        return activity.getActivityMetaData()
            ?.getBoolean(activity.getString(R.string.validates_branch_integration))
            ?: false
    }

    private fun isInitSessionRequested(activity: Activity): Boolean {
        return activity.getActivityMetaData()
            ?.getBoolean(activity.getString(R.string.initializes_branch_session))
            ?: false
    }
}
