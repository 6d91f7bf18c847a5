/*
 * Declares one operation for registering a page-load state listener.
 */
package com.veltavo.luna.presentation.provider

interface PageLoadStateSource {
    fun setListener(pageLoadStateListener: PageLoadStateListener)
}
