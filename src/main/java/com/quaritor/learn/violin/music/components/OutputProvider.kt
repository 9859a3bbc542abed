/*
 * Exposes a component's output as an RxJava Observable of T.
 */
package com.quaritor.learn.violin.music.components

import io.reactivex.Observable

interface OutputProvider<T> {
     fun observeOutput(): Observable<T>
}
