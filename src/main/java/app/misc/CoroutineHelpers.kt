/*
 * Runs a suspend block in a new standalone CoroutineScope on the given dispatcher, Default when
 * none is passed.
 */
package app.misc

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CoroutineHelpers {

    fun launchInScope(
        context: CoroutineDispatcher = Dispatchers.Default,
        block: suspend CoroutineScope.()-> Unit
    ) {
        // The Job is discarded, so the caller cannot cancel or join the coroutine.
        CoroutineScope(context).launch {
            block()
        }
    }

}
