/*
 * Creates content-grid components. The HIGHLIGHT_MINI and DETAIL ids go to their own component
 * classes, and every other id goes to ContentGridTemplate with the factory's context. isSupported
 * can turn off the CIRCLE rail.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

import android.content.Context
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateFactory
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Factory class to create the ContentGridTemplate.
 */
class ContentGridTemplateFactory(private val context: Context) :
    TemplateFactory("content-grid"), KoinComponent {
    private val networkHubUseCase: GetConfigUseCase by inject()

    @Suppress("ComplexMethod")
    override fun create(templateId: String): LunaComponent {
        return when (templateId) {
            ContentGridType.HIGHLIGHT_MINI.templateId() -> {
                DatedContentGridFactory(templateId)
            }
            ContentGridType.DETAIL.templateId() -> {
                ComponentEventContentGridFactory(templateId)
            }
            else -> {
                ContentGridTemplate(
                    templateId,
                    context
                )
            }
        }
    }

    override fun isSupported(templateId: String): Boolean {
        return isRailEnabled(templateId)
    }

    private fun isRailEnabled(templateId: String): Boolean {
        return when (templateId) {
            ContentGridType.CIRCLE.templateId() -> {
                // A CIRCLE rail is supported only when the config use case reports a network hub
                // rail whose enabled flag is true. A missing rail or flag counts as disabled, and
                // every other id is supported.
                networkHubUseCase.networkHubRail?.enabled ?: false
            }
            else -> {
                true
            }
        }
    }
}
