/*
 * Three flags that lifecycle events carry about releasing, resuming playback and resolving.
 */
package com.veltavo.player.common.events

data class LifecycleEventParam(
    val shouldReleaseWhenBackgrounded: Boolean,
    val shouldPlayWhenForegrounded: Boolean,
    val shouldResolveWhenForegrounded: Boolean
)
