package com.veltavo.adtech.common

/**
 * Times of live ad events are PDT milliseconds; these build and order them.
 */
fun timeOf(milliseconds: Long): Pdt = Pdt(milliseconds)

fun compareTimes(first: Pdt, second: Pdt): Int = first.compareTo(second)

fun isSameTime(first: Pdt, second: Pdt): Boolean = first == second
