/*
 * Activity base that holds a page toolbar presenter and clears its page content when the activity
 * is destroyed.
 */
package com.veltavo.tve.presentation

import com.veltavo.luna.presentation.BaseLunaActivity
import com.veltavo.luna.presentation.PageToolbar

open class BasePresenterActivity<T : PageToolbar> : BaseLunaActivity() {
    var presenter: T? = null

    /**
     * The presenter is cleared before the superclass teardown runs.
     */
    override fun onDestroy() {
        presenter?.clearPageContent()
        super.onDestroy()
    }
}
