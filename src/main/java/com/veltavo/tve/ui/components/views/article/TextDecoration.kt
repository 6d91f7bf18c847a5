/*
 * Closed set of text decorations; its one case maps to CSS text-decoration none.
 */
package com.veltavo.tve.ui.components.views.article

internal sealed class TextDecoration {
  object NoTextDecoration : TextDecoration()
}
