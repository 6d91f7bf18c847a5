/*
 * HDMI mode that holds a UhdHelper, by default built from the given context.
 */
package com.veltavo.player.utils.hdmi.mode

import android.content.Context
import com.amazon.firetvuhdhelper.UhdHelper

class UhdHdmiMode(
    context: Context,
    val uhdHelper: UhdHelper = UhdHelper(context)
) : HdmiMode
