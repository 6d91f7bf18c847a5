/*
 * Fails fast by throwing TypeCastException with a boxed setup message when the given context is
 * not a BaseLunaApplication.
 */
package com.veltavo.luna.utils

import android.content.Context
import com.veltavo.common.ApplicationEnforcer
import com.veltavo.luna.presentation.BaseLunaApplication

class LunaApplicationEnforcer : ApplicationEnforcer() {

    /**
     * An 80-character row of asterisks that frames the error message above and below.
     */
    private val separator = "*".repeat(n= 80)

    override fun checkApplication(context: Context) {

        if (context !is BaseLunaApplication) {
            val message = """

$separator
- Application instance is not of type LunaApplication::class
- Please read the setup guide in the documentation
$separator

"""

            throw TypeCastException(message)
        }
    }
}
