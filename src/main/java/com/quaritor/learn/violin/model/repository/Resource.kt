/*
 * Wraps a value with a loading, success or error status and an optional message, built through the
 * companion factories.
 */
package com.quaritor.learn.violin.model.repository

/**
 * A [Resource] will be used in the stateful flows of our repos and such to describe the
 * emitted [data] in terms of it's [status].
 */
data class Resource<T>(val status: Status, val data: T?, val message: String?) {

    fun isLoading() = status is Status.LOADING
    fun isSuccessful() = status is Status.SUCCESS
    fun hasErrors() = status is Status.ERROR

    /**
     * Returns null unless the status is ERROR; the message comes from the wrapped throwable, which
     * both error factories set to match the message field.
     */
    fun getErrorMessage() = (status as? Status.ERROR)?.message()

    companion object {
        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(
                status = Status.LOADING,
                data = data,
                message = "Loading"
            )
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(
                status = Status.SUCCESS,
                data = data,
                message = null
            )
        }

        fun <T> error(exception: Throwable, data: T? = null): Resource<T> {
            return Resource(
                status = Status.ERROR(underlyingError = exception),
                data = data,
                message = exception.message
            )
        }

        // Wraps the string in a Throwable so both error factories give the same Status shape; a
        // null message yields null from getErrorMessage.
        fun <T> error(errorMessage: String?, data: T? = null): Resource<T> {
            return Resource(
                status = Status.ERROR(underlyingError = Throwable(errorMessage)),
                data = data,
                message = errorMessage
            )
        }
    }
}
