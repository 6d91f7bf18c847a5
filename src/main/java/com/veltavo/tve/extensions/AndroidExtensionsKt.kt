package com.veltavo.tve.extensions

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

/**
* Get the content view of the activity instance. The content view is the container that
* holds the activity's actual content, not including the system window decor.
*/
fun Activity.getContentView(): View =
    findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/**
 * Get the String value of the meta-data for a specific key from an [Application].
 */
fun Application.getMetaDataString(key: String): String? =
    packageManager
        .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        .metaData
        ?.getString(key)

/**
 * Get the [Bundle] containing the meta-data for the [Activity]
 */
fun Activity.getActivityMetaData(): Bundle? =
    packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData

/**
 * Set the [title] of the [Activity]
 */
fun Activity.setActivityTitle(title: String) = setTitle(title)
