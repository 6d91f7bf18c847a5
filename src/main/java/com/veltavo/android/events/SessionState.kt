package com.veltavo.android.events

/**
 * The current analytics session: its id, when it began and when it ends unless there is activity
 * before then (times in epoch milliseconds).
 */
class SessionState(
    var id: String?,
    var createdTime: Long,
    var expirationTime: Long,
)
