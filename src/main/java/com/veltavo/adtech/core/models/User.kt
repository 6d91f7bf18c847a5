package com.veltavo.adtech.core.models

/**
 * Data class that represents the current user
 */
data class User(
    val isSubscriber: Boolean,
    val ageRestriction: Boolean,
    val email: String?,
    val userId: String?
)
