package com.veltavo.player.utils.hdmi.mode

import android.content.Context
import com.amazon.firetvuhdhelper.c

/**
 * Holds the helper built from the given context unless one is passed in.
 */
class UhdHdmiMode(
    context: Context,
    val uhdHelper: c = c(context)
) : HdmiMode
