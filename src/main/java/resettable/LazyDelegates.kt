/*
 * A LazyManager registers each ResettableLazy built with it. Its reset() swaps every registered
 * holder for a fresh lazy, so the next read runs the initializer again. resettableLazy is meant
 * for use as a property delegate with by.
 */
package resettable

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Lazy values whose manager can drop them, so each is computed again on its next read.
 */
object LazyDelegates {
    fun newManager(): LazyManager = LazyManager()

    fun <T> resettableLazy(manager: LazyManager, initializer: () -> T): ReadOnlyProperty<Any?, T> =
        ResettableLazy(manager, initializer)
}

class LazyManager {
    /**
     * Registered lazies stay in this list for the manager's lifetime; none is ever removed.
     */
    private val managedLazies = mutableListOf<ResettableLazy<*>>()

    internal fun register(lazy: ResettableLazy<*>) {
        synchronized(managedLazies) { managedLazies.add(lazy) }
    }

    fun reset() {
        synchronized(managedLazies) { managedLazies.forEach { it.reset() } }
    }
}

class ResettableLazy<T>(manager: LazyManager, private val initializer: () -> T) : ReadOnlyProperty<Any?, T> {
    /**
     * Volatile, so a read on another thread sees the fresh holder after a reset. Each holder is a
     * default synchronized lazy, so it runs its initializer at most once.
     */
    @Volatile
    private var lazyHolder = lazy(initializer)

    init {
        manager.register(this)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = lazyHolder.value

    fun reset() {
        lazyHolder = lazy(initializer)
    }
}
