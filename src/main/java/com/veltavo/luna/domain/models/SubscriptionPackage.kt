/*
 * Subscription package grouping products under an id and a name.
 */
package com.veltavo.luna.domain.models

data class SubscriptionPackage(
    val id: String,
    val name: String,
    val products: List<Product2>
) {
    /**
     * Prints as Package(...) instead of the data class name.
     */
    override fun toString(): String {
        return "Package(id=$id, name=$name, products=$products)"
    }
}
