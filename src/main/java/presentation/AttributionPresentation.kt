package presentation

import com.quaritor.learn.violin.model.onboarding.AttributionSource

/**
 * One answer of the attribution survey as AttributionFragment shows it: its radio button's text
 * and the source the button stands for.
 */
data class AttributionPresentation(val source: AttributionSource, val label: String)
