/*
 * Marker annotation for functions, retained so it can be inspected at runtime.
 */
package app.di

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TimedMethod
