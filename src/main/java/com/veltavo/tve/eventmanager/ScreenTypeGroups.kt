/*
 * Groups screen types into content screens and list screens for ClickEventMapper's prefix checks;
 * each getter builds a new list on every read.
 */
package com.veltavo.tve.eventmanager

object ScreenTypeGroups {
    val contentScreenTypes: List<ScreenType>
        get() = listOf(
            ScreenType.SHOW,
            ScreenType.CHANNEL,
            ScreenType.PLAYLIST,
            ScreenType.NETWORK,
            ScreenType.VIDEO,
        )
    val listScreenTypes: List<ScreenType>
        get() = listOf(ScreenType.SHOWS, ScreenType.MY_LIST)
}
