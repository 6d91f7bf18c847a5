package com.veltavo.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** False once the activity behind this context is finishing or destroyed. */
val Context.isAlive: Boolean
    get() {
        var current: Context? = this
        while (current is ContextWrapper && current !is Activity) current = current.baseContext
        val activity = current as? Activity ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }
