/*
 * Base for lesson-component view models: it joins the content manager's current-component stream
 * with this model's identifier stream and republishes only the components whose series id matches.
 * Subclasses subscribe to lessonComponentInternal in their own init blocks, which run after this
 * one. The BehaviorSubject replays its latest value, so a match made during construction still
 * reaches them.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

abstract class BaseLessonComponentViewModel(
    var contentManager: ContentManager?
) : BaseViewModel() {
    protected var lessonComponent: LessonComponentModel? = null

    protected val lessonComponentInternal: BehaviorSubject<LessonComponentModel> = BehaviorSubject.create()
    private var componentDisposable: Disposable? = null

    init {
        // With a null content manager no subscription is made, so lessonComponentInternal never
        // emits and lessonComponent stays null.
        contentManager?.let { cm ->
            Observables
                .combineLatest(
                    cm.observeCurrentLessonComponent(),
                    uniqueIdentifierObservable
                )
                .subscribe { pair: Pair<LessonComponentModel, String> ->
                    // only forward components that belong to this view model's series
                    if (pair.first.identification.seriesId == pair.second) {
                        lessonComponent = pair.first
                        lessonComponentInternal.onNext(pair.first)
                    }
                }
                .addTo(compositeDisposable)
        }
    }

    override fun clearReferences() {
        contentManager = null
    }
}
