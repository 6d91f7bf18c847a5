/*
 * Identifies a page's kind by an exact, case-sensitive comparison of its template id with these
 * constants.
 */
package com.veltavo.tve.extensions

import com.veltavo.luna.data.models.Page

const val GENERIC_SHOW_BLUEPRINT_PAGE = "generic-show-blueprint-page"
const val TABBED_SHOWS_PAGE = "tabbed-shows"

internal fun Page.isGenericShowBlueprintPage(): Boolean =
    templateId == GENERIC_SHOW_BLUEPRINT_PAGE

internal fun Page.isTabbedShowsPage(): Boolean =
    templateId == TABBED_SHOWS_PAGE
