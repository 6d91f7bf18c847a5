/*
 * Component holder whose bindRenderer does nothing, so binding a renderer leaves its view
 * unchanged.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import android.view.View
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder

class LinksComponentHolder(view: View) : ComponentViewHolder(view) {

    override fun bindRenderer(componentRenderer: ComponentRenderer) {

    }
}
