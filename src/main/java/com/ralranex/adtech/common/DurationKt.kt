/*
 * Converts any TimeSpan to seconds, so 2500 ms gives 2.5.
 */
package com.ralranex.adtech.common

fun TimeSpan.toSeconds(): Double = getMillis() / 1000.0

fun Duration.abs(): Duration = absoluteValue
