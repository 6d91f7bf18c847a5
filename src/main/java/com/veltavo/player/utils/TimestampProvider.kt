/*
 * An empty marker interface, deprecated in favour of DefaultTimestampProvider.
 */
package com.veltavo.player.utils

@Deprecated("Use DefaultTimestampProvider object")
interface TimestampProvider
