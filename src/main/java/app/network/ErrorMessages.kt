/*
 * Turns throwables into user-facing strings from Android string resources, checking the throwable
 * and only its direct cause. Retrofit HttpException status codes drive most choices.
 * UnknownHostException maps to a network message, and InstructorsException maps to a
 * teacher-loading message. getErrorMessage first tries the text that follows "HTTP <code>" in the
 * exception message and otherwise defers to getFallbackMessage. getFirstErrorMessage ranks a list
 * of errors by category, and the Throwable extensions classify status codes for callers.
 */
@file:JvmName("ErrorMessages")

package app.network

import android.content.Context
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.repository.privatelessons.InstructorsException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Read only by isAuthFailure.
 */
private val authFailureCodes = listOf(401, 403)

/**
 * Returns a best-effort human-readable error message.
 * Tries server-provided error text first, then falls back to a default.
 */
fun getErrorMessage(context: Context, throwable: Throwable): String {
    return getErrorTextOrFallback(context, throwable)
}

/**
 * Optional helper: 401 specific message
 */
fun getUnauthorizedMessage(context: Context, throwable: Throwable): String? {
    // Deeper causes are not inspected, so an HttpException nested two levels down gives null.
    val t = (throwable as? HttpException) ?: (throwable.cause as? HttpException)
    return if (t?.code() == 401) {
        context.getString(R.string.error_general_unauthorized)
    } else null
}

/**
 * Optional helper: fallback message
 */
fun getFallbackMessage(context: Context, throwable: Throwable): String {
    // The checks run in order: unknown host, then 401, then any 400–599 code, so a 403 or 404 gets
    // the internal-server string.
    if ((throwable is UnknownHostException) || (throwable.cause is UnknownHostException)) {
        return context.getString(R.string.accounts_error_one_tap_network)
    }
    val t = (throwable as? HttpException) ?: (throwable.cause as? HttpException)
    if (t?.code() == 401) {
        return context.getString(R.string.error_general_unauthorized)
    }
    if (throwable.isServerError() || (throwable.cause?.isServerError() == true)) {
        return context.getString(R.string.accounts_error_internal_server_http_500)
    }
    // Falls back to the throwable's message, then the cause's message, and only then the generic
    // resource.
    return throwable.message ?: throwable.cause?.message ?: context.getString(R.string.error_unknown)
}

/**
 * Maps raw Throwables into user-facing messages.
 */
fun getDefaultMessage(context: Context, throwable: Throwable): String {
    return getFallbackMessage(context, throwable)
}

fun getServerErrorMessage(context: Context, throwable: Throwable): String? {
    return if (throwable.isServerError() || (throwable.cause?.isServerError() == true)) {
        context.getString(R.string.accounts_error_internal_server_http_500)
    } else null
}

/**
 * Each category scans the whole list before the next one starts, so a network error at the end
 * beats a 401 at the start; step 5 looks only at the first element.
 */
fun getFirstErrorMessage(context: Context, errors: List<Throwable>): String {
    // 1️⃣ Try network errors first
    return errors
        .mapNotNull { getNetworkErrorMessage(context, it) }
        .firstOrNull()

    // 2️⃣ Then unauthorized errors (special getter)
        ?: errors
            .mapNotNull { getUnauthorizedMessage(context, it) }
            .firstOrNull()

        // 3️⃣ Then InstructorsException
        ?: errors
            .mapNotNull { getInstructorsErrorMessage(context, it) }
            .firstOrNull()

        // 4️⃣ Then server errors (HTTP codes 400–599)
        ?: errors
            .mapNotNull { getServerErrorMessage(context, it) }
            .firstOrNull()

        // 5️⃣ Finally, fallback (always returns something)
        ?: errors
            .firstOrNull()
            ?.let { getFallbackMessage(context, it) }

        // 6️⃣ Fallback in case errors list was empty
        ?: "Unknown Error"
}

/**
 * Maps HTTP-level errors to user-friendly messages.
 * Other errors get the default message.
 */
fun getHttpErrorMessage(context: Context, throwable: Throwable): String {
    val t = (throwable as? HttpException) ?: (throwable.cause as? HttpException)
    if (t != null) {
        // Retrofit's HttpException message reads "HTTP <code> <reason>", so "HTTP 404 Not Found"
        // leaves "Not Found" as the parsed text.
        val body = t.message.orEmpty()
        val code = t.code()
        val parsed = body.substringAfter("HTTP $code").trim().takeIf { it.isNotBlank() }
        if (parsed != null) return parsed

        // Reached only when nothing but blanks follows the prefix: 401, 406 and 422 map to the
        // wrong-credentials text, and other codes map to the generic login error.
        return when (code) {
            401, 406, 422 -> context.getString(R.string.accounts_error_invalid_email_pw_combo)
            in 500..599 -> context.getString(R.string.accounts_error_internal_server_http_500)
            else -> context.getString(R.string.accounts_error_log_in)
        }
    }

    return getDefaultMessage(context, throwable)
}

fun getNetworkErrorMessage(context: Context, throwable: Throwable): String? {
    if ((throwable is UnknownHostException) || (throwable.cause is UnknownHostException)) {
        return context.getString(R.string.accounts_error_one_tap_network)
    }
    return null
}

fun getErrorTextOrFallback(context: Context, throwable: Throwable): String {
    val t = (throwable as? HttpException) ?: (throwable.cause as? HttpException)
    val body = t?.message.orEmpty()
    val code = t?.code()
    // For a non-HTTP throwable the body is empty, so parsed is null and the result comes from
    // getFallbackMessage.
    val parsed = body.substringAfter("HTTP $code").trim().takeIf { it.isNotBlank() }
    if (parsed != null) return parsed
    return getFallbackMessage(context, throwable)
}

/** Handles instructor loading errors and provides a localized message */
fun getInstructorsErrorMessage(context: Context, throwable: Throwable): String? {
    val err = (throwable is InstructorsException) || (throwable.cause is InstructorsException)
    if (err) return context.getString(R.string.error_loading_teacher)
    return null
}

/**
 * Checks whether the throwable represents a server HTTP error (status code 400–599).
 */
fun Throwable.isServerError(): Boolean {
    // 4xx codes count as well; the cause is not checked, so callers test it separately.
    return (this as? HttpException)?.let { http ->
        val code = http.code()
        code in 400..599
    } ?: false
}

/**
 * Checks only the throwable itself, not its cause.
 */
fun Throwable.isNotFoundError(): Boolean = (this as? HttpException)?.code() == 404

/**
 * For a non-HTTP throwable with a non-HTTP cause, code is null, and null in authFailureCodes is
 * false.
 */
fun Throwable.isAuthFailure(): Boolean {
    val code = (this as? HttpException)?.code()
        ?: (cause as? HttpException)?.code()

    return code in authFailureCodes
}
