/*
 * Defines a contract for control groups that bind to a parent view and are released later.
 */
package com.veltavo.playerview.controls

import android.view.View

internal interface ControlsBinder {

    fun attach(parent: View)

    fun release()
}
