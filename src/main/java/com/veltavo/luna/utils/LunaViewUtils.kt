package com.veltavo.luna.utils

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * View lookups and layout hooks shared by Luna's screens.
 */
object LunaViewUtils {

    /** The first view of [type] in [root] (depth first, [root] included), or null. */
    fun <T : View> findView(root: View?, type: Class<T>): T? {
        if (root == null) return null
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findView(root.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }

    /**
     * Calls [onActivate] on layout changes of [parent] while [isActive] is false, until
     * [lifecycle] is destroyed.
     */
    fun runOnLayoutChanges(parent: View, lifecycle: Lifecycle, onActivate: () -> Unit, isActive: () -> Boolean) {
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (!isActive()) onActivate()
        }
        parent.addOnLayoutChangeListener(listener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                parent.removeOnLayoutChangeListener(listener)
            }
        })
    }
}
