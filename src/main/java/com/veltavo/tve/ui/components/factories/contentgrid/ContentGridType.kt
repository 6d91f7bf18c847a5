package com.veltavo.tve.ui.components.factories.contentgrid

/**
 * The card layouts a content-grid component can have, keyed by the component's template id.
 */
enum class ContentGridType(val value: String) {
    STANDARD("standard"),
    STANDARD_PRIMARY("standard-primary"),
    STANDARD_SECONDARY("standard-secondary"),
    POSTER_PRIMARY("poster-primary"),
    POSTER_SECONDARY("poster-secondary"),
    POSTER_SECONDARY_FAVORITE("poster-secondary-favorite"),
    DETAIL("detail"),
    DETAIL_FAVORITE("detail-favorite"),
    DETAIL_SCHEDULE("detail-schedule"),
    HIGHLIGHT_MINI("highlight-mini"),
    CIRCLE("circle");

    fun getKey(): String = value

    /** The template id a component of this type carries. */
    fun templateId(): String = value

    companion object {
        /** An unknown or missing template id gives the standard grid. */
        fun fromValue(value: String?): ContentGridType = values().firstOrNull { it.value == value } ?: STANDARD
    }
}
