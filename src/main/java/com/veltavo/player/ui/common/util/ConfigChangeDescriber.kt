/*
 * Turns a configuration-change bitmask into a readable list of flag names. describeDiff feeds the
 * result of Configuration.diff into describeChanges.
 */
package com.veltavo.player.ui.common.util

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration

object ConfigChangeDescriber {

    /**
     * Some of the ActivityInfo constants are newer than older platform levels. Because they are
     * compile-time constants, their values are inlined here, so the lint warning is suppressed.
     */
    @SuppressLint("InlinedApi")
    fun describeChanges(changes: Int): String {
        // Names are appended in the order of the checks below, which fixes their order in the
        // output. Bits with no check are ignored.
        val changesList = mutableListOf<String>()

        if ((changes and ActivityInfo.CONFIG_MCC) != 0) {
            changesList.add("CONFIG_MCC")
        }
        if ((changes and ActivityInfo.CONFIG_MNC) != 0) {
            changesList.add("CONFIG_MNC")
        }
        if ((changes and ActivityInfo.CONFIG_LOCALE) != 0) {
            changesList.add("CONFIG_LOCALE")
        }
        if ((changes and ActivityInfo.CONFIG_TOUCHSCREEN) != 0) {
            changesList.add("CONFIG_TOUCHSCREEN")
        }
        if ((changes and ActivityInfo.CONFIG_KEYBOARD) != 0) {
            changesList.add("CONFIG_KEYBOARD")
        }
        if ((changes and ActivityInfo.CONFIG_KEYBOARD_HIDDEN) != 0) {
            changesList.add("CONFIG_KEYBOARD_HIDDEN")
        }
        if ((changes and ActivityInfo.CONFIG_NAVIGATION) != 0) {
            changesList.add("CONFIG_NAVIGATION")
        }
        if ((changes and ActivityInfo.CONFIG_ORIENTATION) != 0) {
            changesList.add("CONFIG_ORIENTATION")
        }
        if ((changes and ActivityInfo.CONFIG_SCREEN_LAYOUT) != 0) {
            changesList.add("CONFIG_SCREEN_LAYOUT")
        }
        if ((changes and ActivityInfo.CONFIG_UI_MODE) != 0) {
            changesList.add("CONFIG_UI_MODE")
        }
        if ((changes and ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
            changesList.add("CONFIG_SCREEN_SIZE")
        }
        if ((changes and ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) != 0) {
            changesList.add("CONFIG_SMALLEST_SCREEN_SIZE")
        }
        if ((changes and ActivityInfo.CONFIG_DENSITY) != 0) {
            changesList.add("CONFIG_DENSITY")
        }
        if ((changes and ActivityInfo.CONFIG_LAYOUT_DIRECTION) != 0) {
            changesList.add("CONFIG_LAYOUT_DIRECTION")
        }
        if ((changes and ActivityInfo.CONFIG_COLOR_MODE) != 0) {
            changesList.add("CONFIG_COLOR_MODE")
        }
        if ((changes and ActivityInfo.CONFIG_FONT_SCALE) != 0) {
            changesList.add("CONFIG_FONT_SCALE")
        }
        // This flag is tested by its literal value instead of a named ActivityInfo constant.
        if ((changes and 0x10000000) != 0) {
            changesList.add("CONFIG_AUTO_BOLD_TEXT")
        }

        // Joined with the default ", " separator. A mask of 0 gives an empty string, and
        // orientation plus screen size gives "CONFIG_ORIENTATION, CONFIG_SCREEN_SIZE".
        return changesList.joinToString()
    }

    fun describeDiff(config1: Configuration, config2: Configuration): String {
        // Configuration.diff sets a bit for each field that differs, so two identical
        // configurations give an empty string.
        return describeChanges(config1.diff(config2))
    }
}
