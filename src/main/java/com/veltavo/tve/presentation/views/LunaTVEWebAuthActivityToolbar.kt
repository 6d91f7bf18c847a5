/*
 * A toolbar for the web sign-in screen that, once attached to a window, binds its page header so
 * that the header's action finishes the host activity.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.LunaToolbar
import com.veltavo.luna.utils.findHostActivity

class LunaTVEWebAuthActivityToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LunaToolbar(
    context,
    attrs,
    defStyleAttr
) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // pageHeader must be in this toolbar's hierarchy, because a null result would fail at
        // bindModel.
        val pageHeader = findViewById<ModalPageHeader>(R.id.pageHeader)
        pageHeader.bindModel(
            ModalPageHeader.Model {
                // If no host activity is found, the action does nothing.
                findHostActivity()?.finish()
            }
        )
    }
}
