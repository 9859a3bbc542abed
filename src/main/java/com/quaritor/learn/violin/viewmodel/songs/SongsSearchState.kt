/*
 * Marks a suggestion row as a value, a loading indicator, or an empty-result notice.
 */
package com.quaritor.learn.violin.viewmodel.songs

enum class SongsSearchState {
    VALUE,
    LOADING,
    NO_RESULT
}
