package app.origin

import javax.lang.model.element.Element

/**
 * An [OriginatingElementsProvider] backed by the given list of originating elements.
 */
class OriginatingElements(override val originatingElements: List<Element>) :
    OriginatingElementsProvider
