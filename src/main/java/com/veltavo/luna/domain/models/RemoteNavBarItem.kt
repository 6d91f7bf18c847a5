/*
 * Describes a navigation bar entry that points to a destination page URL. It adds an image and
 * that destination to the shared NavBarItem fields, and it is compared as a value over all seven
 * properties.
 */
package com.veltavo.luna.domain.models

class RemoteNavBarItem(
    alias: String,
    title: String,
    name: String,
    image: String,
    destinationPageUrl: String,
    showToolbar: Boolean = true,
    forceRefreshOnLoginChange: Boolean = false
) : NavBarItem(alias, title, name, showToolbar) {
    /**
     * The constructor values go both to the NavBarItem constructor and into these overriding
     * properties, so reads through either type see the same values.
     */
    override val alias: String = alias
    override val title: String = title
    override val name: String = name
    val image: String = image
    val destinationPageUrl: String = destinationPageUrl
    override val showToolbar: Boolean = showToolbar
    /**
     * Unlike the other properties this one is mutable, and it takes part in hashCode and equals.
     * Setting it changes the item's hash, so an item held in a hash-based set or used as a map key
     * must not have it changed while stored.
     */
    var forceRefreshOnLoginChange: Boolean = forceRefreshOnLoginChange

    override fun hashCode(): Int {
        var result = alias.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + destinationPageUrl.hashCode()
        // Booleans contribute 1 for true and 0 for false. Two items differing only in showToolbar
        // therefore get hashes that differ by 31, because the next step multiplies by 31 again.
        result = 31 * result + (if (showToolbar) 1 else 0)
        result = 31 * result + (if (forceRefreshOnLoginChange) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RemoteNavBarItem(alias=$alias, title=$title, name=$name, image=$image, destinationPageUrl=$destinationPageUrl, showToolbar=$showToolbar, forceRefreshOnLoginChange=$forceRefreshOnLoginChange)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check also accepts subclasses of RemoteNavBarItem and compares only the fields
        // declared here.
        if (other !is RemoteNavBarItem) return false

        if (alias != other.alias) return false
        if (title != other.title) return false
        if (name != other.name) return false
        if (image != other.image) return false
        if (destinationPageUrl != other.destinationPageUrl) return false
        if (showToolbar != other.showToolbar) return false
        if (forceRefreshOnLoginChange != other.forceRefreshOnLoginChange) return false

        return true
    }
}
