/*
 * Models adding a show to, or removing a show from, the LIST_FAVORITE_SHOWS attribute as
 * AttributeChange objects. The two variants share the attribute id and differ only in their
 * operation. The value is set after construction through setValue, and createFavoriteChanges wraps
 * the one chosen change in a list.
 */
package com.veltavo.tve.braze

sealed class FavoriteShowChange : AttributeChange() {

    class AddFavoriteShowChange : FavoriteShowChange() {
        private val attributeId: AttributeId = AttributeId.LIST_FAVORITE_SHOWS
        private val operation: AttributeOperation = AttributeOperation.ADD_TO_LIST
        /**
         * Starts as null and stays null until setValue is called, so getValue can return null.
         */
        private var value: Any? = null

        override fun getOperation(): AttributeOperation {
            return operation
        }

        override fun getAttributeId(): AttributeId {
            return attributeId
        }

        override fun getValue(): Any? {
            return value
        }

        fun setValue(value: Any?) {
            this.value = value
        }
    }

    class RemoveFavoriteShowChange : FavoriteShowChange() {
        private val attributeId: AttributeId = AttributeId.LIST_FAVORITE_SHOWS
        private val operation: AttributeOperation = AttributeOperation.REMOVE_FROM_LIST
        /**
         * Starts as null until setValue is called, so getValue can return null.
         */
        private var value: Any? = null

        override fun getOperation(): AttributeOperation {
            return operation
        }

        override fun getAttributeId(): AttributeId {
            return attributeId
        }

        override fun getValue(): Any? {
            return value
        }

        fun setValue(value: Any?) {
            this.value = value
        }
    }

    companion object {
        /**
         * Always returns a one-element list. For example, isAdd false with showId s1 gives a
         * single RemoveFavoriteShowChange that holds s1. A null showId is stored unchanged.
         */
        fun createFavoriteChanges(showId: String?, isAdd: Boolean): List<AttributeChange> {
            val values = ArrayList<AttributeChange>()
            if (isAdd) {
                values.add(AddFavoriteShowChange().also { it.setValue(showId) })
            } else {
                values.add(RemoveFavoriteShowChange().also { it.setValue(showId) })
            }
            return values
        }
    }
}
