package app.origin

import javax.lang.model.element.Element

/** Exposes the `Element`s a generated source file originates from. */
interface OriginatingElementsProvider {
    val originatingElements: List<Element>

    /**
     * The recursive bound ties each implementation to its own type.
     */
    interface OriginatingElementsSource<out T : OriginatingElementsSource<T>> {
        val originatingElements: List<Element>
    }
}
