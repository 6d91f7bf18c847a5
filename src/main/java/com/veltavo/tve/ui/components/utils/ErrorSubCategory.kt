package com.veltavo.tve.ui.components.utils

/** Sub category of an error payload. */
enum class ErrorSubCategory(val value: String) {
    APIERROR("api error")
}
