/*
 * Declares a single launch operation that takes the calling Activity.
 */
package com.veltavo.tve.utils

import android.app.Activity

interface ResourceProvider {
    fun launch(context: Activity)
}
