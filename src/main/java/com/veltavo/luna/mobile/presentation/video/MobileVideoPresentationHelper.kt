package com.veltavo.luna.mobile.presentation.video

import android.content.Context
import com.veltavo.luna.presentation.interfaces.VideoPresentationHelper

/**
 * Video presentation on phones and tablets.
 */
internal class MobileVideoPresentationHelper(private val context: Context) : VideoPresentationHelper
