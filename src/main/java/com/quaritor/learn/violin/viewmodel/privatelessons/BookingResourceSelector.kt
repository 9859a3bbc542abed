/*
 * Pairs a Unit trigger with a resource stream, dropping the trigger and passing the resource
 * through unchanged.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import com.quaritor.learn.violin.model.repository.Resource
import io.reactivex.functions.BiFunction

class BookingResourceSelector<T> : BiFunction<Unit, Resource<T>, Resource<T>> {
    override fun apply(t: Unit, u: Resource<T>): Resource<T> {
        return u
    }
}
