/*
 * Holds a product's identity, display texts and price plans as an immutable, serializable value.
 * Equality, hashing and the text form are all built from the same six fields. Two products are
 * equal only when every field matches, which keeps hashCode consistent with equals.
 */
package com.veltavo.luna.domain.models

import java.io.Serializable

class Product2(
    val id: String,
    val alias: String,
    val name: String,
    val pricePlans: List<PricePlan>,
    val description: String,
    val descriptionPlain: String
) : Serializable {
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + alias.hashCode()
        result = 31 * result + name.hashCode()
        // List equality and hashing follow element order. The same plans listed in a different
        // order make two products unequal and usually hash them differently.
        result = 31 * result + pricePlans.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + descriptionPlain.hashCode()
        return result
    }

    override fun toString(): String {
        return "Product(id=$id, alias=$alias, name=$name, pricePlans=$pricePlans, description=$description, descriptionPlain=$descriptionPlain)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Product2) return false

        if (id != other.id) return false
        if (alias != other.alias) return false
        if (name != other.name) return false
        if (pricePlans != other.pricePlans) return false
        if (description != other.description) return false
        if (descriptionPlain != other.descriptionPlain) return false

        return true
    }
}
