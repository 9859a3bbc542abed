package com.quaritor.learn.violin.viewmodel.privatelessons

import com.quaritor.learn.violin.model.repository.Resource
import io.reactivex.rxjava3.functions.BiFunction

class BookingResourceSelector<in T1, in T2, out R> : BiFunction<Unit, Resource<*>, Resource<*>> {
    /**
     * The Unit trigger is ignored. The resource is returned unchanged.
     */
    override fun apply(t: Unit, u: Resource<*>): Resource<*> {
        return u
    }
}
