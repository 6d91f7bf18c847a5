package com.veltavo.debugoverlay

import android.content.Context

/**
 * The context the session's debug overlay was created with.
 */
class DebugOverlayContext(val context: Context)
