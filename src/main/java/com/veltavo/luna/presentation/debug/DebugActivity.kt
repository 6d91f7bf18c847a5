/*
 * Shows the debug screen by setting its layout after the BaseLunaActivity setup in onCreate, and
 * adds no other behaviour.
 */
package com.veltavo.luna.presentation.debug

import android.os.Bundle
import com.veltavo.luna.LayoutResources
import com.veltavo.luna.presentation.BaseLunaActivity

class DebugActivity : BaseLunaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutResources.debugActivityLayout)
    }
}
