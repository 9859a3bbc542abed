/*
 * Links an ID resource and its string name with a persistence key and value used for logging.
 */
package com.quaritor.learn.violin.model.repository

import androidx.annotation.IdRes
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey

data class PlacementAction(
    @IdRes val actionId: Int,
    val actionIdString: String,
    val loggingPair: Pair<QuaritorPersistenceKey, String>,
)
