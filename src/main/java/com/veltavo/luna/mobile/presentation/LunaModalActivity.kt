/*
 * Each call to createPageLoader returns a new LunaPageLoaderFragment for this modal activity.
 */
package com.veltavo.luna.mobile.presentation

import com.veltavo.luna.presentation.BaseLunaModalActivity

open class LunaModalActivity : BaseLunaModalActivity() {
    override fun createPageLoader(): LunaPageLoaderFragment {
        return LunaPageLoaderFragment()
    }
}
