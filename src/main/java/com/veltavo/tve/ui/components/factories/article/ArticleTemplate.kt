/*
 * Builds a component for article content whose one renderer prepares the hosting activity's bar
 * each time it creates a view holder, then returns an ArticleRenderer. The bar shows an up arrow,
 * and tapping the modal toolbar's navigation icon closes the activity.
 */
package com.veltavo.tve.ui.components.factories.article

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.LunaComponent.RenderArguments
import com.veltavo.tve.ui.components.views.article.ArticleRenderer

class ArticleTemplate(templateId: String) : LunaComponent(
    templateId,
    listOf(ContentType.ArticleKind)
) {

    private fun AppCompatActivity.configureToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
        }
        // The lookup yields null when the current layout has no such toolbar, and then no close
        // handler is set.
        findViewById<Toolbar?>(R.id.lunaModalToolbar)?.setNavigationOnClickListener {
            finish()
        }
    }

    override fun createRenderers(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this) {
            override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
                val context = arguments.context()
                // Other kinds of context skip the bar setup and still get the renderer.
                if (context is AppCompatActivity) {
                    context.configureToolbar()
                }
                return ArticleRenderer(arguments.context())
            }
        })
    }
}
