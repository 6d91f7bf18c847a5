/*
 * Supplies a new LunaPageLoaderFragment as the page loader for this backstack holder.
 */
package com.veltavo.luna.mobile.presentation

import com.veltavo.luna.presentation.LunaBaseBackstackHolderFragment

class LunaBackstackHolderFragment : LunaBaseBackstackHolderFragment() {
    override fun createPageLoader(): LunaPageLoaderFragment {
        return LunaPageLoaderFragment()
    }
}
