package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.domain.models.NavBarItem

/** A presenter view binding models and UI together in the Luna architecture.
 * Used as the toolbar presenter of a [NavBarActivity].
 */
open class LunaNavBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PageToolbar(context, attrs, defStyleAttr) {

    /**
     * Called on back button presses happening
     * in the host NavBarActivity.
     *
     * If you need to handle back presses in your NavBarView implementation,
     * override this method and return true.
     * Otherwise, please return false so the SDK can handle the back press itself
     *
     * @return True if the presses is handled by your
     * custom behavior,
     * false otherwise.
     */
    @Deprecated("\"Create an instance of OnBackPressedCallback\n" +
            "                and register it using LunaSDK.navigationFeature#setOnBackPressedCallbacks.\n" +
            "                See the sample app for more details and the wiki.")
    /**
     * Returning false leaves the back press to the SDK; returning true means the view has handled
     * it. The default never handles it.
     */
    open fun onBackPressAllowed(isAppExiting: Boolean): Boolean = false
    /** Invoked when selecting one of the [NavBarItem] in the [NavBarActivity].
     */
    open fun onNavBarItemSelected(navBarItem: NavBarItem) {
    }
}
