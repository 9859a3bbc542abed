/*
 * Generic contract for a store that accepts a value of type T through setData.
 */
package com.quaritor.learn.violin.model.repository.interfaces

interface Repository<T> {
    fun setData(data: T)
}
