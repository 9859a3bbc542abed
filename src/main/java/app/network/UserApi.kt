/*
 * Retrofit interface for user account calls that return an RxJava Single. It covers fetching the
 * user and the current subscription, login and logout that send a User and receive a Token, and
 * Google sign-in with an extra Authorization header. Every method carries TimedMethod, and login
 * and loginWithGoogle are the two methods without ScopedMethod.
 */
package app.network

import app.di.ScopedMethod
import app.di.TimedMethod
import com.quaritor.learn.violin.model.proto.api.user.SubscriptionOuterClass
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserApi {

    @GET("user")
    @ScopedMethod
    @TimedMethod
    fun fetchUser(): Single<UserOuterClass.User>

    @GET("user/current_subscription")
    @ScopedMethod
    @TimedMethod
    fun fetchSubscription(): Single<SubscriptionOuterClass.Subscription>

    @POST("user/login")
    @TimedMethod
    fun login(@Body user: UserOuterClass.User): Single<TokenOuterClass.Token>

    @POST("user/logout")
    @ScopedMethod
    @TimedMethod
    fun logout(@Body user: UserOuterClass.User): Single<TokenOuterClass.Token>

    /**
     * The header value is sent exactly as given, so the caller passes the complete value, such as
     * the output of bearerFormatter.
     */
    @POST("user/google")
    @TimedMethod
    fun loginWithGoogle(
        @Header("Authorization") googleIDBearerToken: String,
        @Body user: UserOuterClass.User
    ): Single<TokenOuterClass.Token>
}
