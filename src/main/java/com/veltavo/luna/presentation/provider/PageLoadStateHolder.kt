/*
 * Stores the most recently registered page-load state listener in a public field, replacing any
 * earlier one.
 */
package com.veltavo.luna.presentation.provider

class PageLoadStateHolder : PageLoadStateSource {
    @JvmField
    var listener: PageLoadStateListener? = null

    override fun setListener(pageLoadStateListener: PageLoadStateListener) {
        listener = pageLoadStateListener
    }
}
