/*
 * Supplies the template factories the app registers with the template engine: player, content
 * grid, hero, article, and four tabbed variants.
 */
package com.veltavo.tve.presentation

import android.content.Context
import com.veltavo.luna.templateengine.TemplateFactory
import com.veltavo.tve.ui.components.factories.PlayerTemplateFactory
import com.veltavo.tve.ui.components.factories.article.ArticleTemplateFactory
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridTemplateFactory
import com.veltavo.tve.ui.components.factories.hero.HeroTemplateProvider
import com.veltavo.tve.ui.components.factories.tabbed.component.TabbedComponentFactory
import com.veltavo.tve.ui.components.factories.tabbed.content.TabbedContentFactory
import com.veltavo.tve.ui.components.factories.tabbed.links.TabbedLinksFactory
import com.veltavo.tve.ui.components.factories.tabbed.page.TabbedPageTabsContainerFactory

internal class DefaultTemplateFactoryProvider(private val context: Context) : TemplateFactoryProvider {

    /**
     * Each call builds new factory instances in the listed order. Only the content grid factory
     * receives the Context, so the context this provider holds matters only for it. A caller that
     * needs the same instances again has to keep the returned list rather than call this method a
     * second time.
     */
    override fun getTemplates(): List<TemplateFactory> {
        return listOf(
            PlayerTemplateFactory(),
            ContentGridTemplateFactory(context),
            HeroTemplateProvider(),
            ArticleTemplateFactory(),
            TabbedContentFactory(),
            TabbedComponentFactory(),
            TabbedPageTabsContainerFactory(),
            TabbedLinksFactory()
        )
    }
}
