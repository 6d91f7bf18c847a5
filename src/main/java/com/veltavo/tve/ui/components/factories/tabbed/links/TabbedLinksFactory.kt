/*
 * Registers under the "tabbed-page" template name and returns a new TabbedLinksTemplate for each
 * template id it is given.
 */
package com.veltavo.tve.ui.components.factories.tabbed.links

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory

class TabbedLinksFactory : TemplateFactory("tabbed-page") {

    override fun create(templateId: String): LunaComponent =
        TabbedLinksTemplate(templateId)

}
