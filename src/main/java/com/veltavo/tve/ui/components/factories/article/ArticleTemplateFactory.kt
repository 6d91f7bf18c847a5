/*
 * Factory tied to the "article" name that turns every template id into a new ArticleTemplate.
 */
package com.veltavo.tve.ui.components.factories.article

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory

class ArticleTemplateFactory : TemplateFactory("article") {
    override fun create(templateId: String): LunaComponent {
        return ArticleTemplate(templateId)
    }
}
