package com.quaritor.learn.violin.model.repository.onboarding.attribution

import com.quaritor.learn.violin.model.onboarding.AttributionSource

import p8.o_2

class AttributionRepositoryImpl() : AttributionRepository {

    override fun loadAttributionSources(): o_2<List<AttributionSource>> {
        // Built from every AttributionSource constant, in declaration order, without network or
        // storage access.
        return o_2.i(AttributionSource.values().toList())
    }
}
