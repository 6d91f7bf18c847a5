/*
 * Registers under the "tabbed-page-tabs-container" template name and builds a new
 * TabbedPageTemplate for each template id it is given.
 */
package com.veltavo.tve.ui.components.factories.tabbed.page

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory

class TabbedPageTabsContainerFactory : TemplateFactory("tabbed-page-tabs-container") {

    override fun create(templateId: String): LunaComponent = TabbedPageTemplate(templateId)
}
