/*
 * Maps page load failures to the title, message and button text of a full-screen error, and
 * reports each mapped error as an event. mapError picks a path by the HTTP error kind. The client,
 * server and unauthorized paths store a status code in lastErrorCode, and codes without their own
 * strings fall back to the generic path. Every path ends in buildErrorModel, which sends the event
 * with whatever lastErrorCode holds at that moment, so the code must be stored before the model is
 * built.
 */
package com.veltavo.tve.utils

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.idsgo.R
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.presentation.utils.isNetworkConnected
import com.veltavo.tve.ui.components.models.ErrorDisplayModel
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.ui.components.utils.ErrorCategory3
import com.veltavo.tve.ui.components.utils.ErrorLayout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorDisplayMapper : KoinComponent {
    companion object {}

    /**
     * Koin resolves this lazily on the first buildErrorModel call; every built model sends one
     * payload through it.
     */
    private val componentEventTriggers: ErrorEventListener by inject()
    /**
     * Server, client and unauthorized mapping write this value. Generic errors report the
     * last stored code, or 0 if none has been stored.
     */
    var lastErrorCode: Int = 0

    fun mapError(context: Context, pageError: PageError): ErrorDisplayModel {
        return when (pageError) {
            is PageError.HttpError -> {
                // An HttpError whose exception is none of the three handled kinds leaves
                // lastErrorCode untouched and shows the generic error.
                when (pageError.exception) {
                    is LunaHttpError.LunaClientError -> mapClientError(pageError.exception, context)
                    is LunaHttpError.LunaServerError -> mapServerError(pageError.exception, context)
                    is LunaHttpError.LunaUnauthenticatedError -> mapUnauthorizedError(context)
                    else -> mapGenericError(context)
                }
            }
            else -> mapGenericError(context)
        }
    }

    @VisibleForTesting // helper fun
    internal fun mapClientError(exception: LunaHttpError.LunaClientError, context: Context): ErrorDisplayModel {
        // Stored before any branch, so codes that fall through to the generic error, such as 418,
        // are still reported with their own code.
        lastErrorCode = exception.httpStatusCode
        return when (exception.httpStatusCode) {
            // A 400 reuses the network error strings rather than a set of its own.
            400 -> buildErrorModel(
                    context.resources.getString(R.string.network_error_title),
                    context.resources.getString(R.string.network_error_copy),
                    context.resources.getString(R.string.network_error_cta))
            409 -> buildErrorModel(context.resources.getString(R.string.error_409_title),
                    context.resources.getString(R.string.error_409_message),
                    context.resources.getString(R.string.player_error_retry))
            403 -> buildErrorModel(context.resources.getString(R.string.error_403_title),
                    context.resources.getString(R.string.error_403_message),
                    context.resources.getString(R.string.player_error_retry))
            404 -> buildErrorModel(context.resources.getString(R.string.error_404_title),
                    context.resources.getString(R.string.general_error_message),
                    context.resources.getString(R.string.player_error_retry))
            else -> mapGenericError(context)
        }
    }

    @VisibleForTesting // helper fun
    internal fun mapGenericError(context: Context): ErrorDisplayModel {
        // Title, message and button text come from one of two sets chosen by the connection check
        // below. Offline shows the network error strings whatever the cause; online shows an empty
        // title with the default message and retry text.
        val errorTitle: String
        val errorMessage: String
        val ctaText: String?

        if (!isNetworkConnected(context)) {
            errorTitle = context.resources.getString(R.string.network_error_title)
            errorMessage = context.resources.getString(R.string.network_error_copy)
            ctaText = context.resources.getString(R.string.network_error_cta)
        } else {
            errorTitle = ""
            errorMessage = context.resources.getString(R.string.error_default_message)
            ctaText = context.resources.getString(R.string.player_error_retry)
        }
        // Both branches assign a string to ctaText, so toString passes the text through unchanged.
        return buildErrorModel(errorTitle, errorMessage, ctaText.toString())
    }

    @VisibleForTesting // helper fun
    internal fun mapServerError(serverError: LunaHttpError.LunaServerError, context: Context): ErrorDisplayModel {
        val errorResponse: ErrorDisplayModel
        // Stored first so the event sent from buildErrorModel carries this code, including the
        // generic fallback for codes such as 502.
        lastErrorCode = serverError.httpStatusCode
        // Only 500 and 503 have their own titles; both share the general message and the retry
        // text.
        when (lastErrorCode) {
            500 -> {
                errorResponse = buildErrorModel(context.resources.getString(R.string.error_500_title),
                        context.resources.getString(R.string.general_error_message),
                        context.resources.getString(R.string.player_error_retry))
            }
            503 -> {
                errorResponse = buildErrorModel(context.resources.getString(R.string.error_503_title),
                        context.resources.getString(R.string.general_error_message),
                        context.resources.getString(R.string.player_error_retry))
            }
            else -> {
                errorResponse = mapGenericError(context)
            }
        }
        return errorResponse
    }

    @VisibleForTesting // helper fun
    internal fun mapUnauthorizedError(context: Context): ErrorDisplayModel {
        // HTTP status code
        lastErrorCode = 401

        // No exception is passed in, so the code is fixed at 401 rather than read from a response;
        // it is stored above before buildErrorModel reads it.
        val errorTitle = context.resources.getString(R.string.error_401_title)
        val errorMessage = context.resources.getString(R.string.error_401_message)
        val ctaText = context.resources.getString(R.string.player_error_retry)

        return buildErrorModel(errorTitle, errorMessage, ctaText)
    }

    @VisibleForTesting // helper fun
    internal fun buildErrorModel(errorTitle: String, errorMessage: String, ctaText: String): ErrorDisplayModel {
        // The button text is passed as both arguments of the single error action.
        val errorAction: List<ErrorPayload.ErrorCTA> = listOf(ErrorPayload.ErrorCTA(ctaText, ctaText))
        // Each call sends one user-facing fullscreen event before returning, so mapping the same
        // error twice reports it twice; the code is read from lastErrorCode at this moment.
        componentEventTriggers.sendErrorPayload(
            ErrorEventPayload(
            actionType = ErrorPayload.ActionType.USER_FACING,
            typePrefix = ErrorCategory3.GENERAL.value,
            typePostfix = ErrorCategory2.APIERROR.value,
            code = lastErrorCode.toString(),
            name = "Technical Error",
            display = ErrorLayout.FULLSCREEN.value,
            message = errorMessage,
            errorActions = errorAction))
        // The returned model holds no error code, only the three strings.
        return ErrorDisplayModel(errorTitle, errorMessage, ctaText)
    }
}
