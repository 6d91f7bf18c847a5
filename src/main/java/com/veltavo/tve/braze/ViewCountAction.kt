/*
 * Defines the Braze attribute changes that increase video view counters, and picks which ones
 * apply for a given availability state. Each nested action pairs one counter id with
 * INCREASE_COUNT and supplies no value. actionsFor returns the matching actions as a list for the
 * caller to apply.
 */
package com.veltavo.tve.braze

import com.veltavo.luna.domain.models.Availability

sealed class ViewCountAction : AttributeChange() {

    /**
     * Increases the overall counter; actionsFor adds it in both branches.
     */
    class TotalViewCountAction : ViewCountAction() {
        val countType = AttributeId.VIDEO_VIEW_COUNT_TOTAL
        val action: AttributeOperation = AttributeOperation.INCREASE_COUNT
        /**
         * No value is supplied, so the operation and attribute id alone describe the change.
         */
        override fun getValue(): Any? = null
        override fun getOperation(): AttributeOperation =
            action
        override fun getAttributeId(): AttributeId =
            countType
    }

    class AuthenticatedViewCountAction : ViewCountAction() {
        val countType = AttributeId.AUTHENTICATED_VIDEO_VIEW_COUNT
        val action: AttributeOperation = AttributeOperation.INCREASE_COUNT
        override fun getValue(): Any? = null
        override fun getOperation(): AttributeOperation =
            action
        override fun getAttributeId(): AttributeId =
            countType
    }

    class UnauthenticatedViewCountAction : ViewCountAction() {
        val countType = AttributeId.UNAUTHENTICATED_VIDEO_VIEW_COUNT
        val action: AttributeOperation = AttributeOperation.INCREASE_COUNT
        override fun getValue(): Any? = null
        override fun getOperation(): AttributeOperation =
            action
        override fun getAttributeId(): AttributeId =
            countType
    }

    companion object {
        /**
         * Available yields the unauthenticated counter plus the total, and Unavailable yields the
         * authenticated counter plus the total. In both branches the list holds two fresh
         * instances, with the total last.
         */
        fun actionsFor(userLoggedInState: Availability): List<AttributeChange>{
            val actions = mutableListOf<AttributeChange>()
            when (userLoggedInState) {
                Availability.Available -> {
                    actions.apply {
                        add(UnauthenticatedViewCountAction())
                        add(TotalViewCountAction())
                    }
                }
                Availability.Unavailable -> {
                    actions.apply {
                        add(AuthenticatedViewCountAction())
                        add(TotalViewCountAction())
                    }
                }
            }
            return actions
        }
    }
}
