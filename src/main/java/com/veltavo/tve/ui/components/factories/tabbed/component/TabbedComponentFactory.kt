/*
 * Registers the "tabbed-component" template id and builds a `TabbedPageTemplate` for each id it is
 * asked to create.
 */
package com.veltavo.tve.ui.components.factories.tabbed.component

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory
import com.veltavo.tve.ui.components.factories.tabbed.page.TabbedPageTemplate

class TabbedComponentFactory : TemplateFactory("tabbed-component") {
    override fun create(templateId: String): LunaComponent {
        return TabbedPageTemplate(templateId)
    }
}
