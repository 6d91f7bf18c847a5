/*
 * Runs callback on every layout change of a view it is registered on, passing itself so the
 * callback can unregister this listener.
 */
package com.veltavo.tve.presentation.views.toolbar

import android.view.View
import android.view.View.OnLayoutChangeListener

class OnLayoutChangeAdapter(val callback: (listener: OnLayoutChangeListener) -> Unit) : OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        callback(this)
    }
}
