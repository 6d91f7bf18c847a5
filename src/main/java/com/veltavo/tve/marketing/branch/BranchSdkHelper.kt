package com.veltavo.tve.marketing.branch

import android.app.Activity
import android.content.Context
import io.branch.referral.Branch
import org.json.JSONObject

class BranchSdkHelper {
    fun createBranchInstance(context: Context): Branch {
        return Branch.getAutoInstance(context)
    }

    fun handleActivity(activity: Activity) {
        // Nothing to do here
    }

    fun getLatestParams(): JSONObject? {
        // Returns the latest referring params known to the SDK, possibly null.
        return Branch.getInstance().getLatestReferringParams()
    }

    fun startSessionWithListener(activity: Activity, sessionListener: Branch.BranchReferralInitListener) {
        // Builds a session init for the activity's intent data and ends with init().
        Branch.sessionBuilder(activity).withCallback(sessionListener).withData(activity.intent.data).init()
    }

    fun reinitSession(activity: Activity, sessionListener: Branch.BranchReferralInitListener) {
        // Same builder as startSessionWithListener but ends with reInit() to reinitialize the session.
        Branch.sessionBuilder(activity).withCallback(sessionListener).withData(activity.intent.data).reInit()
    }
}
