/*
 * Builds a new PlayerTemplate for every requested template id, under the factory key "player".
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory

class PlayerTemplateFactory : TemplateFactory("player") {
    override fun create(templateId: String): LunaComponent = PlayerTemplate(templateId)
}
