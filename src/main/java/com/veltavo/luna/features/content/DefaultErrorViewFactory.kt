/*
 * Builds the default error screen. It inflates the error layout, makes a tap on one of its views
 * call the retry callback, and fills a text view with a formatted description of the PageError.
 * HTTP errors are described through describeError by their subtype and status code.
 */
package com.veltavo.luna.features.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltavo.luna.IdResources
import com.veltavo.luna.LayoutResources
import com.veltavo.luna.ValidationMessages
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.presentation.models.PageError

class DefaultErrorViewFactory : ErrorViewFactory {

    override fun createView(parent: ViewGroup, errorState: PageError, retryHandler: () -> Unit): View {
        val errorView = LayoutInflater.from(parent.context).inflate(LayoutResources.luna_error_view, parent, false)

        // Any tap on this view runs retryHandler, so what a retry does is decided by the caller.
        errorView.findViewById<View>(IdResources.playable).setOnClickListener { retryHandler() }

        // The fallback strings apply only when the throwable's message is null. Empty passes an
        // empty string into the format.
        val errorDescription = when (errorState) {
            is PageError.HttpError -> describeError(errorState)
            is PageError.Unknown -> errorState.throwable.message ?: "Unknown error"
            is PageError.VideoError -> errorState.throwable.message?:"Video Fetching error"
            is PageError.Empty -> ""
        }

        val description: TextView = errorView.findViewById(IdResources.countdownLabel)
        // The description is inserted into the error_description format string. For example, a
        // client error with status 404 passes "LunaClientError 404" as the argument.
        description.text = parent.context.getString(ValidationMessages.error_description, errorDescription)

        return errorView
    }

    /**
     * Used as an expression, this when must cover every LunaHttpError subtype, so a new subtype
     * needs a new branch here before the code compiles.
     */
    private fun describeError(error: PageError.HttpError): String {
        return when(val httpError = error.exception) {
            is LunaHttpError.LunaClientError -> "LunaClientError ${httpError.httpStatusCode}"
            is LunaHttpError.LunaServerError -> "LunaServerError ${httpError.httpStatusCode}"
            is LunaHttpError.LunaUnauthenticatedError -> "LunaUnauthenticatedError ${httpError.httpStatusCode}"
            is LunaHttpError.LunaUnexpectedHttpError -> "LunaUnexpectedError ${httpError.httpStatusCode}"
        }
    }
}
