/*
 * Builds hero components under the "hero" factory key, choosing the template class from the id's
 * TemplateType.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory

class HeroTemplateProvider : TemplateFactory("hero") {
    override fun create(templateId: String): LunaComponent {
        return when (TemplateType.fromId(templateId)) {
            TemplateType.STANDARD -> HeroStandardTemplate(templateId)
            TemplateType.CAROUSEL -> HeroCarouselTemplate(templateId)
            TemplateType.TERTIARY -> HeroTertiaryTemplate(templateId)
            else -> {
                // Any other type falls back to the standard template, so every id gets a
                // component.
                HeroStandardTemplate(templateId)
            }
        }
    }
}
