/*
 * Contract for an analytics backend: events with or without data, user identity and properties,
 * breadcrumbs and exceptions.
 */
package analytics

import com.quaritor.learn.violin.model.accounts.Student

interface Analytics {
    fun logEvent(name: String, eventData: Map<String, Any?>)

    fun identify(student: Student)
    fun reset()

    fun setUserProperty(key: String, value: Any)
    fun leaveBreadcrumb(eventName: String)

    fun logNamedEvent(eventName: String)

    fun logException(exception: Throwable)
}
