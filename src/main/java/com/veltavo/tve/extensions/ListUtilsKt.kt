/*
 * Checks how many season numbers a show lists, treating a null list the same as an empty one.
 */
package com.veltavo.tve.extensions

import com.veltavo.luna.data.models.ShowModel

fun ShowModel.hasSingleOrNoItems() : Boolean {
    val seasons = seasonNumbers
    return seasons.isNullOrEmpty() || seasons.size <= 1
}

fun ShowModel.hasNoItems():Boolean = seasonNumbers.isNullOrEmpty()
