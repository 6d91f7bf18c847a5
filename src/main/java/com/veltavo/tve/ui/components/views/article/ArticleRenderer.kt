/*
 * Binds the first article of a component to the article widget and sets the host screen title.
 */
package com.veltavo.tve.ui.components.views.article

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ArticleContent
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.ui.components.models.ArticleModel
import com.veltavo.tve.ui.components.models.ArticleModel.State.ArticleModelStyled

class ArticleRenderer(
  context: Context,
  layout: View = LayoutInflater.from(context).inflate(R.layout.article_component, null),
  private val widget: ArticleWidget? =
    layout.findViewById(R.id.articleComponent)
) : ComponentViewHolder(layout) {
  override fun renderComponent(componentRenderer: ComponentRenderer) {
    // Only the first item is used; without an article nothing is bound and the title stays
    // unchanged.
    val article = componentRenderer.items.firstOrNull()?.article

    if (article != null) {
      // The title is set only when the widget exists and its context is an Activity.
      widget?.bindModel(article.toArticleModel())
      (widget?.context as? Activity)?.title = article.title
    }
  }

  /**
   * A null title becomes empty, only the first block's text becomes the body, and the state is
   * always styled.
   */
  fun ArticleContent.toArticleModel() = ArticleModel(
    title = title ?: "",
    articleBody = blocks.firstOrNull()?.text ?: "",
    state = ArticleModelStyled
  )
}
