package com.quaritor.learn.violin.model.repository.onboarding.attribution

import com.quaritor.learn.violin.model.onboarding.AttributionSource

import io.reactivex.Single

/**
 * Supplies every attribution source together as one list value.
 */
interface AttributionRepository {

    /**
     * Return a list of all the attribution sources
     *
     * @return list of [AttributionSource]
     */
    fun loadAttributionSources(): Single<List<AttributionSource>>
}
