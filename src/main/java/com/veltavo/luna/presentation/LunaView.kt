/*
 * Open PageToolbar subclass that BaseLunaModalActivity finds in its layout and uses as presenter.
 */
package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet

open class LunaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PageToolbar(context, attrs, defStyleAttr)
