/*
 * A page base that, on destroy, clears its presenter's page content before the superclass
 * teardown.
 */
package com.veltavo.luna

import com.veltavo.luna.presentation.BaseLunaActivity
import com.veltavo.luna.presentation.PageToolbar

abstract class BaseLunaFragment<T : PageToolbar> : BaseLunaActivity() {
    var presenter: T? = null

    override fun onDestroy() {
        presenter?.clearPageContent()
        super.onDestroy()
    }
}
