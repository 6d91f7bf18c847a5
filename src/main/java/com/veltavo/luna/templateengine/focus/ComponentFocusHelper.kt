package com.veltavo.luna.templateengine.focus

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * Keeps the focus on a page's rows (for key navigation).
 */
interface ComponentFocusHelper {
    fun setItems(items: List<ComponentRenderer>?)
    fun attach(recyclerView: RecyclerView, lifecycleOwner: LifecycleOwner)
    fun setFocusedId(id: String?)
    /** Focuses the first row drawn with the template [templateName]. */
    fun focusOn(templateName: String)
    fun isFocusable(): Boolean
}
