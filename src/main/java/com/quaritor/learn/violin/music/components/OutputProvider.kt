package com.quaritor.learn.violin.music.components

/**
 * Exposes a component's output as an observable stream of T.
 */
interface OutputProvider<T> {
     fun observeOutput(): p8.i_2<T>
}
