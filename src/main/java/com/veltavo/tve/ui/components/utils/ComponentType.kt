package com.veltavo.tve.ui.components.utils

/**
 * The component an event belongs to, as the analytics payloads name it.
 */
enum class ComponentType(val value: String, val label: String = value) {
    BACKBUTTON("back button", "Back"),
    CMP_LIGHT("cmp light"),
    CONTENTGRID("content grid"),
    EPISODELIST("episode list"),
    HERO("hero"),
    HEROCAROUSEL("hero carousel"),
    LINKMENU("link menu"),
    LINKPROVIDER("link provider"),
    LOGO("logo"),
    MYLIST("my list"),
    NAVIGATION("navigation"),
    SHOWHERO("show hero"),
    TABBEDCONTENT("tabbed content"),
    VIDEOPLAYER("video player")
}
