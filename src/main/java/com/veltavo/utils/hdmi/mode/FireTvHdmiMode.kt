/*
 * Implements HdmiMode and holds a UhdHelper, built from the given context unless one is passed in.
 */
package com.veltavo.utils.hdmi.mode

import android.content.Context
import com.amazon.firetvuhdhelper.UhdHelper

class FireTvHdmiMode(
    context: Context,
    private val uhdHelper: UhdHelper = UhdHelper(context)
) : HdmiMode {

}
