package com.veltavo.luna.mobile.utils

import android.content.Context
import com.veltavo.luna.utils.PlatformUtils

/**
 * The phone and tablet platform.
 */
internal class MobilePlatformUtils(private val context: Context) : PlatformUtils
