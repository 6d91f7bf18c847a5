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

    open fun renderComponent(componentRenderer: ComponentRenderer) = render(componentRenderer)

    /** The render step under the names app holders override; each falls through to the next. */
    open fun render(componentRenderer: ComponentRenderer) = onRender(componentRenderer)

    open fun onRender(componentRenderer: ComponentRenderer) = bindRenderer(componentRenderer)

    open fun bindRenderer(componentRenderer: ComponentRenderer) {}
}
