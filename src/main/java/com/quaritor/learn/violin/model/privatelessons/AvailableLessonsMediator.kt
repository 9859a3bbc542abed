/*
 * Merges the latest subscription and minutes values into a single cached stream of lesson counts.
 * The stream is recomputed each time either source emits. Work begins in the constructor, so the
 * singleton is live as soon as it is injected.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.Subscriptions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

// Combines the active subscription with the unbooked minutes and publishes the resulting lesson counts.
@Singleton
class AvailableLessonsMediator @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository,
    private val lessonsRepo: PrivateLessonsRepository
) {

    /**
     * Holds only the last result, which new observers receive at once; nothing is emitted until
     * both sources have emitted at least once.
     */
    private val availableLessons: BehaviorSubject<Resource<UnbookedLessons>> = BehaviorSubject.create()
    private val disposable = CompositeDisposable()

    init {
        startObserving()
    }

    private fun startObserving() {
        disposable.add(
            Observables.combineLatest(
                subscriptionRepository.observeActiveSubscription(),
                lessonsRepo.observeAvailableMinutes()
            )
                .subscribe { (subscriptionResource, minutesResource) ->
                    if (minutesResource.isSuccessful()) {
                        // Only the minutes resource decides success; a failed or empty
                        // subscription resource falls back to defaults instead.
                        val minutes = minutesResource.data!!

                        // Without a subscription entitlement a lesson counts as 60 minutes.
                        val associatedMinutes = subscriptionResource.data?.lessonLengthEntitlement?.associatedMinutes?.toDouble() ?: 60.0
                        // Example: 90 paid minutes with a 30-minute entitlement gives 3.0 lessons,
                        // or 1.5 with none; fractions are kept.
                        val lessons = UnbookedLessons(
                            minutes.paidMinutes / associatedMinutes,
                            minutes.futureMinutes / associatedMinutes,
                            hourBasedLessons = subscriptionResource.data?.isDoubleLength ?: true
                        )
                        availableLessons.onNext(Resource.success(lessons))
                    }
                    else {
                        // The subject is not terminated, so a later successful pair resumes
                        // success values.
                        availableLessons.onNext(Resource.error("Unable to get unbooked lessons"))
                    }
                }
        )
    }

    fun observeAvailableLessons() = availableLessons

    fun stopObserving() {
        // After this the subject keeps its last value but gets no updates.
        disposable.dispose()
    }
}
