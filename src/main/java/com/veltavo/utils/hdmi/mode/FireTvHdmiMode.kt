package com.veltavo.utils.hdmi.mode

import android.content.Context
import com.amazon.firetvuhdhelper.UhdHelper as c

class FireTvHdmiMode(
    context: Context,
    private val uhdHelper: c = c(context)
) : HdmiMode {

}
