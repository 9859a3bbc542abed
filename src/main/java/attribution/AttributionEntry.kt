package attribution

import com.quaritor.learn.violin.model.onboarding.AttributionSource
import presentation.AttributionPresentation

/**
 * AttributionViewModel's name for the survey answers it hands AttributionFragment.
 */
typealias AttributionEntry = AttributionPresentation

/**
 * The text shown for each source the survey offers; a source missing here is not offered.
 */
val attributionWeights: Map<AttributionSource, String> =
    AttributionSource.values().associateWith { it.sourceId }
