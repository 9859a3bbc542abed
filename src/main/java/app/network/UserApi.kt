package app.network

import app.di.ScopedMethod
import app.di.TimedMethod
import com.quaritor.learn.violin.model.proto.api.user.SubscriptionOuterClass
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass
import ie.a_2
import ie.f_2
import ie.i_2
import ie.o_2

interface UserApi {

    @f_2("user")
    @ScopedMethod
    @TimedMethod
    fun fetchUser(): p8.o_2<UserOuterClass.User>

    @f_2("user/current_subscription")
    @ScopedMethod
    @TimedMethod
    fun fetchSubscription(): p8.o_2<SubscriptionOuterClass.Subscription>

    @o_2("user/login")
    @TimedMethod
    fun login(@a_2 user: UserOuterClass.User): p8.o_2<TokenOuterClass.Token>

    @o_2("user/logout")
    @ScopedMethod
    @TimedMethod
    fun logout(@a_2 user: UserOuterClass.User): p8.o_2<TokenOuterClass.Token>

    @o_2("user/google")
    @TimedMethod
    fun loginWithGoogle(
        @i_2("Authorization") googleIDBearerToken: String,
        @a_2 user: UserOuterClass.User
    ): p8.o_2<TokenOuterClass.Token>
}
