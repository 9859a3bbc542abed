package app.network

import app.di.ScopedMethod
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass
import com.quaritor.learn.violin.model.proto.api.state.State
import ie.a_2
import ie.f_2
import ie.o_2
import ie.t_2

interface SyncAttemptApi {

    @f_2("sync/attempts")
    @ScopedMethod
    fun fetchSyncAttempts(
        @t_2("timestamp") isoTimestamp: String
    ): p8.o_2<State.AttemptArray>

    @o_2("sync/attempts")
    @ScopedMethod
    fun postSyncAttempts(
        @a_2 attempts: State.AttemptArray
    ): p8.o_2<APIResponseOuterClass.APIResponse>
}
