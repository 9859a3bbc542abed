/*
 * Supplies every AttributionSource constant as a list, in declaration order, wrapped in a Single
 * that emits at once without background work.
 */
package com.quaritor.learn.violin.model.repository.onboarding.attribution

import com.quaritor.learn.violin.model.onboarding.AttributionSource

import io.reactivex.Single
import javax.inject.Inject

class AttributionRepositoryImpl @Inject constructor() : AttributionRepository {

    override fun loadAttributionSources(): Single<List<AttributionSource>> {
        return Single.just(AttributionSource.values().toList())
    }
}
