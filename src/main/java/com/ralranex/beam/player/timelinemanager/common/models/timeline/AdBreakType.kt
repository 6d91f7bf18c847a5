/*
 * Where an ad break sits: before, during or after the content.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

enum class AdBreakType {
    PREROLL,
    MIDROLL,
    POSTROLL,
}
