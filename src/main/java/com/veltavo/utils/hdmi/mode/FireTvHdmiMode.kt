package com.veltavo.utils.hdmi.mode

import android.content.Context
import com.amazon.firetvuhdhelper.c

class FireTvHdmiMode(
    context: Context,
    private val uhdHelper: c = c(context)
) : HdmiMode {

}
