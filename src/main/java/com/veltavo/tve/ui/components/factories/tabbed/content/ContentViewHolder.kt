/*
 * Placeholder view holder for tabbed content that has no renderer data to show.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import android.view.View
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder

class ContentViewHolder(view: View) : ComponentViewHolder(view) {
    override fun bind(componentRenderer: ComponentRenderer) {
        // Nothing to bind for this view holder
    }
}
