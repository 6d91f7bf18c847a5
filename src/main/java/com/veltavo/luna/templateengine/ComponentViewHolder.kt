package com.veltavo.luna.templateengine

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view of one [ComponentRenderer] in the page list.
 */
abstract class ComponentViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /** Shows the renderer's items in [view]. */
    open fun bind(componentRenderer: ComponentRenderer) {
        renderComponent(componentRenderer)
    }

    open fun renderComponent(componentRenderer: ComponentRenderer) {}
}
