/*
 * Maps Identifiable items to their ids, keeping list order.
 */
package com.veltavo.adtech.core.models

fun List<Identifiable>.toIds() = map { it.id() }
