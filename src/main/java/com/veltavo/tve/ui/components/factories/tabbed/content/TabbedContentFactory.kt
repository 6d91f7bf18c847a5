/*
 * Registers the "tabbed-content" template id and builds a `TabbedContentRenderer` for each id.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory

class TabbedContentFactory : TemplateFactory("tabbed-content") {
    override fun create(templateId: String): LunaComponent {
        return TabbedContentRenderer(templateId)
    }
}
