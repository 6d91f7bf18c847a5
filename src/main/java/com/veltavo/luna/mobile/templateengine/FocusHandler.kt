/*
 * Keeps a component list and a focused id, and turns a focus request by template name into the id
 * of the first component with that name; attaching to a list view does nothing.
 */
package com.veltavo.luna.mobile.templateengine

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.focus.ComponentFocusHelper

internal class FocusHandler : ComponentFocusHelper {
    private var items: List<ComponentRenderer>? = null
    private var focusable = false
    private var focusedId: String? = null


    override fun setItems(items: List<ComponentRenderer>?) {
        this.items = items
    }

    override fun attach(recyclerView: RecyclerView, lifecycleOwner: LifecycleOwner) {
        // Intentionally empty.
    }

    override fun setFocusedId(id: String?) {
        focusedId = id
    }

    override fun isFocusable(): Boolean = focusable

    override fun focusOn(templateName: String) {
        // If items is null or no item has that template name, the focused id is cleared to null
        // rather than keeping its old value.
        setFocusedId(items?.firstOrNull { it.templateName == templateName }?.id)
    }
}
