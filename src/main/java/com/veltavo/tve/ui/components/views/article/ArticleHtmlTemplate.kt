/*
 * Builds the styled HTML page an article is loaded from: buildHtml puts the given markup after a
 * head whose style block holds one @font-face per font and rules for links, h2 headings and the
 * body. Each rule's declarations come from toCssProperties, which turns a props object into CSS
 * pairs and drops unset values.
 */
package com.veltavo.tve.ui.components.views.article

internal class ArticleHtmlTemplate(
  private val headingProps: ArticleHtmlProps? = null,
  private val bodyProps: ArticleHtmlProps? = null,
  private val anchorProps: ArticleHtmlProps? = null,
  private val fonts: List<ArticleFont> = listOf()
) {

  @Suppress("MaximumLineLength")
  fun buildHtml(richText: String): String {
    return "<![CDATA[" +
      "<html>" +
      "<head>" +
      "<style>" +
      buildFontFaces() +
      buildRule("a", anchorProps.toCssProperties()) +
      buildRule("h2", headingProps.toCssProperties()) +
      buildRule("body", bodyProps.toCssProperties()) +
      "</style>" +
      "</head>" +
      richText +
      "</html>"
  }

  private fun buildFontFaces(): String {
    // An empty font list yields an empty string; each font points at font/<fileName>.
    return fonts.joinToString("") {
      "@font-face {" +
        "font-family".plus(":").plus(it.family).plus(";") +
        "src".plus(":").plus("url(\"font/%s\")".format(it.fileName)).plus(";") +
        "}"
    }
  }

  private fun buildRule(
    selector: String,
    properties: Map<String, String>
  ): String {

    // The rule is emitted even with an empty map, so a null props object still gives a rule such
    // as "a {}".
    return selector + " " + "{" +

      properties.map {
        it.key.plus(":").plus(it.value).plus(";")
      }.joinToString("") +

      "}"
  }

  /**
   * A null receiver returns an empty map; the map keeps insertion order, so declarations come out
   * in this order.
   */
  private fun ArticleHtmlProps?.toCssProperties(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
      this@toCssProperties?.run {
        if (textColor.isNotEmpty())
          put("color", textColor)
        if (backgroundColor.isNotEmpty())
          put("background-color", backgroundColor)
        if (fontFamily.isNotEmpty())
          put("font-family", fontFamily)
        if (fontSize > 0)
          put("font-size", fontSize.toString())
        if (letterSpacing > 0f)
          put("letter-spacing", letterSpacing.toString())
        if (lineSpacing > 0f)
          put("line-height", lineSpacing.toString())
        // Margin is written whenever it is non-null, including zero, unlike the numeric fields
        // above.
        margin?.run { put("margin", margin.toString()) }
        textDecoration?.let {
          when (it) {
            TextDecoration.NoTextDecoration -> put("text-decoration", "none")
          }
        }
      }
    }
  }

  companion object
}
