/*
 * Empty TimestampProvider implementation, deprecated in favour of DefaultTimestampProvider.
 */
package com.veltavo.player.utils

@Deprecated("Use DefaultTimestampProvider object")
class LegacyTimestampProvider : TimestampProvider
