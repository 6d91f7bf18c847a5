/*
 * Hit kind: name becomes the _EC extra and category the et parameter, with STREAM by default.
 */
package com.veltavo.adtech.gemius

sealed class HitCategory(val name: String, val category: EventType = EventType.STREAM)
