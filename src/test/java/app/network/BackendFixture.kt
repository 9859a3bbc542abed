/*
 * Property initializers and the init block run top to bottom. So the server starts and both
 * environment properties are set before NetworkModule reads its base URL. Callers make one fixture
 * per test and call stop when done.
 */
package app.network

import android.content.Context
import app.di.ApiServiceModule
import app.di.NetworkModule
import app.di.model.AppModule
import app.network.interceptors.AuthHeaderInterceptor
import app.network.interceptors.BackupResponseInterceptor
import app.network.interceptors.CachePolicyInterceptor
import app.network.interceptors.ProtoErrorInterceptor
import backend.BackendServer
import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl
import com.quaritor.learn.violin.model.accounts.DeviceIdGenerator
import com.quaritor.learn.violin.model.persistence.TokenMessageParser
import com.quaritor.learn.violin.model.persistence.UserMessageParser
import org.robolectric.RuntimeEnvironment

/**
 * Starts the backend replacement, selects the mock environment on its port, and joins the app's
 * network and account pieces the way NetworkModule, ApiServiceModule and the app module do.
 */
class BackendFixture {
    /**
     * Port 0 lets the system pick a free port, which is read back into the property below.
     */
    val server = BackendServer.start(port = 0)

    /**
     * Placed between properties, this runs after the server starts and before any later
     * initializer reads the environment.
     */
    init {
        System.setProperty("quaritor.environment", "mock")
        System.setProperty("quaritor.mock.port", server.port.toString())
    }

    val context: Context = RuntimeEnvironment.getApplication()

    val deviceId = DeviceIdGenerator(context)

    val appModule = AppModule()

    /** A fresh persistence over the same files, as after an app restart. */
    fun newAccountsPersistence() = AccountsPersistenceImpl(
        context,
        appModule.provideTokenMessageParser(context, TokenMessageParser()),
        appModule.provideUserMessageParser(context, UserMessageParser()),
        deviceId
    )

    /**
     * This is the instance the auth header interceptor reads tokens from.
     */
    val accountsPersistence = newAccountsPersistence()

    private val networkModule = NetworkModule()

    val apiRetrofit = networkModule.createApiRetrofit(
        networkModule.getBaseUrl(),
        AuthHeaderInterceptor(accountsPersistence, networkModule.getUserAgent(context)),
        ProtoErrorInterceptor(),
        CachePolicyInterceptor(context),
        BackupResponseInterceptor(context),
        context
    )

    val services = ApiServiceModule()

    val userApi: UserApi = services.provideUserApiService(apiRetrofit)

    /**
     * Clears both properties so later tests don't find the mock environment still selected.
     */
    fun stop() {
        server.stop()
        System.clearProperty("quaritor.environment")
        System.clearProperty("quaritor.mock.port")
    }
}
