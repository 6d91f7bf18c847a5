/*
 * Mutable CSS settings for one element; empty strings, zeros and nulls mean the property is left
 * out of the rule.
 */
package com.veltavo.tve.ui.components.views.article

internal data class ArticleHtmlProps(
  var textColor: String = "",
  var backgroundColor: String = "",
  var fontFamily: String = "",
  var fontSize: Int = 0,
  var letterSpacing: Float = 0f,
  var lineSpacing: Float = 0f,
  var margin: Float? = null,
  var textDecoration: TextDecoration? = null
)
