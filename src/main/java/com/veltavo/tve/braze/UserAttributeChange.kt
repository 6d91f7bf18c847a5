/*
 * Builds AttributeChange objects for user profile attributes. Two set-value variants hold the
 * authenticated flag and the TV provider name, and a generic add-to-list change works for any
 * attribute id the caller names. createAttributes turns a login Availability and an mvpd name into
 * both set-value changes at once.
 */
package com.veltavo.tve.braze

import com.veltavo.luna.domain.models.Availability

sealed class UserAttributeChange : AttributeChange() {

    class AuthenticatedAttribute(private var attributeValue: Any?) : UserAttributeChange() {
        private val attributeId: AttributeId = AttributeId.AUTHENTICATED
        private val operation: AttributeOperation = AttributeOperation.SET_VALUE

        override fun getOperation(): AttributeOperation {
            return operation
        }

        override fun getAttributeId(): AttributeId {
            return attributeId
        }

        override fun getValue(): Any? {
            return attributeValue
        }
    }

    class TvProviderNameAttribute(private var attributeValue: Any?) : UserAttributeChange() {
        private val attributeId: AttributeId = AttributeId.TV_PROVIDER_NAME
        private val operation: AttributeOperation = AttributeOperation.SET_VALUE

        override fun getOperation(): AttributeOperation {
            return operation
        }

        override fun getAttributeId(): AttributeId {
            return attributeId
        }

        override fun getValue(): Any? {
            return attributeValue
        }
    }

    /**
     * This class extends AttributeChange directly and not UserAttributeChange, so an exhaustive
     * when over UserAttributeChange does not cover it; the caller picks the attribute id.
     */
    class AddToListAttributeChange(private val attributeId: AttributeId, private var value: Any?) : AttributeChange() {
        private val operation: AttributeOperation = AttributeOperation.ADD_TO_LIST

        override fun getOperation(): AttributeOperation {
            return operation
        }

        override fun getAttributeId(): AttributeId {
            return attributeId
        }

        override fun getValue(): Any? {
            return value
        }

        companion object {
            /**
             * Wraps a single change in a one-element list; for example,
             * create(LIST_FAVORITE_SHOWS, s1) gives one ADD_TO_LIST change for s1.
             */
            fun create(attributeName: AttributeId, value: Any?): List<AttributeChange> {
                val values: ArrayList<AttributeChange> = ArrayList()
                values.add(AddToListAttributeChange(attributeName, value))
                return values
            }
        }
    }

    companion object {
        /**
         * Always returns two entries in a fixed order: the authenticated flag first, then the
         * provider name.
         */
        fun createAttributes(userLoggedInState: Availability, mvpdName: String): List<AttributeChange> {
            val values: ArrayList<AttributeChange> = arrayListOf()
            // The flag stores isUnavailable() exactly as returned by the Availability.
            values.add(AuthenticatedAttribute(userLoggedInState.isUnavailable()))
            values.add(TvProviderNameAttribute(mvpdName))
            return values
        }
    }
}
