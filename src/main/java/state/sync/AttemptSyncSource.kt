/*
 * Contract for attempt sync: download emits how many attempts arrived, and uploads emit a Boolean
 * success flag.
 */
package state.sync

import com.quaritor.learn.violin.model.proto.api.state.State.Attempt

import io.reactivex.Single

interface AttemptSyncSource {

    fun downloadAttempts(): Single<Int>

    fun uploadAttempts(): Single<Boolean>

    fun uploadAttempt(attempt: Attempt): Single<Boolean>
}
