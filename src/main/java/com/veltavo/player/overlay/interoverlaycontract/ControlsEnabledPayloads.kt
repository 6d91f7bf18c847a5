package com.veltavo.player.overlay.interoverlaycontract

/** Payload of "topic_problem_report_button_enabled": shows or hides the problem-report button. */
data class ProblemReportEnabledPayload(val enabled: Boolean)

/** Payload of "topic_more_to_watch_toggle_enabled": shows or hides the more-to-watch toggle. */
data class MoreToWatchToggleEnabledPayload(val enabled: Boolean)

/** Payload of "topic_timeline_toggle_enabled": shows or hides the timeline toggle. */
data class TimelineToggleEnabledPayload(val enabled: Boolean)
