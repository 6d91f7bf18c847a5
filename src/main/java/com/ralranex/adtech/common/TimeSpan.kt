/*
 * Common millisecond accessor shared by Duration, Position and toSeconds.
 */
package com.ralranex.adtech.common

interface TimeSpan {
  fun getMillis(): Long
}
