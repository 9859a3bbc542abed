/*
 * Declares the contract for downloading lesson components and publishing presentation levels,
 * along with its request, response and error types. A Request names a component and may carry a
 * full URL. A download yields a Single Response: either a Success holding the component model or a
 * Failure holding only the component ID.
 */
package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.proto.sob.PresentationOuterClass
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.PresentationModel
import io.reactivex.Observable
import io.reactivex.Single

interface ContentDownloader {

    class ContentException(
        message: String,
        override var cause: Throwable? = null
    ) : Exception(message, cause)

    data class Request(
        val componentID: String,
        val fullUrl: String? = null
    )

    sealed class Response(
        val componentID: String
    ) {

        /**
         * The when covers every sealed subclass, so adding a Response subtype makes this check
         * fail to compile until it handles the new subtype.
         */
        fun isSuccess(): Boolean {
            return when (this) {
                is Success -> true
                is Failure -> false
            }
        }

        class Success(
            componentID: String,
            val lessonComponentModel: LessonComponentModel
        ): Response(componentID)

        class Failure(
            componentID: String
        ): Response(componentID)
    }

    fun subscribeToLevels(): Observable<PresentationModel>

    // Whatever gets the heavy lesson component to download it
    fun downloadHeavyLessonComponent(request: Request): Single<Response>

    fun extractAndEmitLevelsFromContent(presentation: PresentationOuterClass.Presentation)
}
