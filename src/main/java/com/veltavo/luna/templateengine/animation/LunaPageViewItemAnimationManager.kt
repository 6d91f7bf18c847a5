/*
 * Fades each renderer id in once for the lifetime of this manager, even when the row is bound
 * again later.
 */
package com.veltavo.luna.templateengine.animation

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * Fades a row in the first time it is bound.
 */
class LunaPageViewItemAnimationManager {
    private val animated = mutableSetOf<String>()

    fun animate(recyclerView: RecyclerView, componentRenderer: ComponentRenderer, index: Int?, item: Any) {
        // A null index returns before the id is recorded. An off-screen row is still recorded and
        // so is never faded.
        if (index == null || !animated.add(componentRenderer.id)) return
        recyclerView.findViewHolderForAdapterPosition(index)?.itemView?.let { view ->
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(FADE_IN_MS).start()
        }
    }

    private companion object {
        const val FADE_IN_MS = 200L
    }
}
