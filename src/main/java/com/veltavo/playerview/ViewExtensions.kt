package com.veltavo.playerview

import android.content.res.Resources

/** This many density-independent pixels in screen pixels. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
