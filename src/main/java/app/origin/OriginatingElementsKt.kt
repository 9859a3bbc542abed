/*
 * Wraps a list of elements, or a source's elements, in OriginatingElements after passing them
 * through toImmutableList.
 */
package app.origin

import javax.lang.model.element.Element

fun List<Element>.buildOriginatingElements(): OriginatingElements {
    return OriginatingElements(toImmutableList())
}

fun OriginatingElementsProvider.OriginatingElementsSource<*>.buildOriginatingElements(): OriginatingElements {
    return OriginatingElements(originatingElements.toImmutableList())
}
