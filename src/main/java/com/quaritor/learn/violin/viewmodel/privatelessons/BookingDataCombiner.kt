/*
 * Combiner for an RxJava operator that joins four sources: a Unit trigger plus student,
 * subscription and unbooked-minutes resources. It copies the trigger and each resource's data into
 * a single LessonBookingSubscriptionHolder, so downstream code works with plain values instead of
 * Resource wrappers.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import com.quaritor.learn.violin.model.accounts.Student
import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.subscription.Subscriptions
import io.reactivex.functions.Function4

class BookingDataCombiner<in T1, in T2, in T3, in T4, out R> : Function4<Unit, Resource<Student>, Resource<Subscriptions.Subscription>, Resource<UnbookedMinutes>, TeacherBookingViewModel.Companion.LessonBookingSubscriptionHolder> {
    override fun apply(t: Unit, t1: Resource<Student>, t2: Resource<Subscriptions.Subscription>, t3: Resource<UnbookedMinutes>): TeacherBookingViewModel.Companion.LessonBookingSubscriptionHolder {
        return TeacherBookingViewModel.Companion.LessonBookingSubscriptionHolder(t, t1.data, t2.data, t3.data)
    }
}
