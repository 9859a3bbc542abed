// Stand-in: KotlinPoet keeps its toImmutableList internal; the copied KotlinPoet files call this one.
package app.origin

import java.util.Collections

/** A read-only copy, so later changes to the source list do not show through. */
internal fun <T> Collection<T>.toImmutableList(): List<T> = Collections.unmodifiableList(ArrayList(this))
