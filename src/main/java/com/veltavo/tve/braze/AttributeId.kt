package com.veltavo.tve.braze

/** The Braze custom user attributes the app keeps, by their attribute key. */
enum class AttributeId(val value: String) {
    AUTHENTICATED("authenticated"),
    TV_PROVIDER_NAME("tv_provider_name"),
    LIST_FAVORITE_SHOWS("list_favorite_shows"),
    PAGE_VISIT_GENRE("page_visit_genre"),
    PAGE_VISIT_NETWORK("page_visit_network"),
    PAGE_VISIT_SHOW("page_visit_show"),
    VIDEO_VIEW_COUNT_TOTAL("video_view_count_total"),
    AUTHENTICATED_VIDEO_VIEW_COUNT("authenticated_video_view_count"),
    UNAUTHENTICATED_VIDEO_VIEW_COUNT("unauthenticated_video_view_count")
}
