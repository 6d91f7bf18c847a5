package com.veltavo.luna.utils

import android.view.View

/** Runs work on [view] once it has been laid out, so its size is known. */
class ViewReadyRunner(private val view: View) {
    fun runWhenReady(block: () -> Unit) = onLayoutReady(view, block)
}

/** Calls back once [view] has finished its first layout. */
class ViewSetupObserver(private val view: View) {
    fun onSuccess(block: () -> Unit) = onLayoutReady(view, block)
}
