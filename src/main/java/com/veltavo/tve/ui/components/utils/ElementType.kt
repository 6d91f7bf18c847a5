/*
 * Names each element that a click or player event reports. `value` is the string the payloads
 * carry, and `label` is the display text, which falls back to `value` unless an entry gives its
 * own. Only a few entries, such as BACKBUTTON, LEARNMORE and WATCHBUTTON, give a separate label.
 * The companion helpers test raw strings against `value`.
 */
package com.veltavo.tve.ui.components.utils

/**
 * The element a click or player event comes from, as the analytics payloads name it; label is the
 * text sent where an element name is shown.
 */
enum class ElementType(val value: String, val label: String = value) {
    NONE(""),
    BACKBUTTON("back button", "Back"),
    BUTTON("button"),
    CANCEL("cancel", "Cancel"),
    CAST("cast"),
    CHANNELPICKER("channel picker"),
    CLOSE("close", "Close"),
    CLOSEDCAPTION("closed caption"),
    COMBINED_TRACK_SELECTION("combined track selection"),
    CROSS_BUTTON("cross button"),
    ENDCARD("end card"),
    EPISODEDETAILS("episode details"),
    FAVBUTTON("fav button"),
    FORWARD("forward"),
    FULLSCREEN("fullscreen"),
    HEROBUTTON("hero button"),
    INFOBUTTON("info button"),
    LEARNMORE("learn more", "Learn More"),
    LESS("less", "Less"),
    LINK("link"),
    LINK_TV_PROVIDER("link tv provider", "Link TV Provider"),
    LOADMORE("load more", "Load More"),
    MORE("more", "More"),
    MYLISTADD("my list add"),
    MYLISTREMOVE("my list remove"),
    PAUSE("pause"),
    PLAY("play"),
    PLAYBUTTON("play button"),
    REMOVE_FROM_CONTINUE_WATCHING("remove from continue watching"),
    RESTART("restart"),
    RETRY("retry", "Retry"),
    REWIND("rewind"),
    SCRUB("scrub"),
    SEARCHCLOSE("search close"),
    SEASONPICKER("season picker"),
    SELECTAUDIO("select audio"),
    SELECT_EPISODE("select episode"),
    SELECT_SHOW("select show"),
    SHOWS("shows"),
    SKIPFWD("skip forward"),
    SKIPINTRO("skip intro"),
    SKIPRECAP("skip recap"),
    TABBED_CONTENT("tabbed content"),
    /**
     * The semicolon ends the entry list so that the companion object can follow.
     */
    WATCHBUTTON("watch button", "Watch Now");

    companion object {
        /**
         * Compares with `value`, not `label`, so "learn more" matches but "Learn More" does not;
         * null never matches.
         */
        fun isLearnMore(element: String?): Boolean = element == LEARNMORE.value
        fun isEndCard(element: String?): Boolean = element == ENDCARD.value
    }
}
