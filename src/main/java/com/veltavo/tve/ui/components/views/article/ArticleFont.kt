package com.veltavo.tve.ui.components.views.article

/**
 * A font an article page declares: its CSS family name and the file under the web view's font/
 * folder that ArticleHtmlTemplate turns into an @font-face rule.
 */
internal data class ArticleFont(
  val family: String,
  val fileName: String
)
