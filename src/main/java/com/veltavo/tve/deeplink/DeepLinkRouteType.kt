package com.veltavo.tve.deeplink

/** Whether a link waits to be routed (ROUTE), none came (NO_ROUTE), or routing already ran. */
enum class DeepLinkRouteType {
    ROUTE,
    NO_ROUTE,
    UNDEFINED
}
