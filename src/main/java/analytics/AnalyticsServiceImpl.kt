/*
 * Sends analytics and diagnostics to four SDKs: Bugsnag, Intercom, AppsFlyer and Mixpanel. The
 * constructor starts all four from the persisted student, with Bugsnag first, and then records the
 * device type. identify() moves Intercom, Bugsnag and Mixpanel to a signed-in student. reset()
 * moves them back to an identity built from the device's analytics id. Event, breadcrumb,
 * exception and user-property calls are queued on the io scheduler, so they return at once and the
 * SDK work runs off the caller's thread.
 */
package analytics

import android.app.Application
import android.content.Context
import app.misc.AttributionListener
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import com.appsflyer.AppsFlyerLib
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.google.gson.Gson
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.DeviceIdGenerator
import com.quaritor.learn.violin.model.accounts.Student
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import logging.AppLogger
import org.json.JSONException
import org.json.JSONObject
import schedulers.SchedulerProvider

/**
 * All SDK setup runs in the constructor, so each new instance repeats every setup call, including
 * the Intercom logout and login.
 */
internal class AnalyticsServiceImpl(
    private val appContext: Context,
    private val scheduler: SchedulerProvider,
    private val accountsRepository: AccountsRepository,
    private val deviceId: DeviceIdGenerator
) : Analytics {
    /**
     * Read once at construction. It picks the Bugsnag release stage, whether AppsFlyer starts,
     * whether Mixpanel logging is on, and which token getMixpanel uses.
     */
    private val environment: BuildEnvironment = EnvironmentProvider.getEnvironment()

    init {
        // The persisted student sets the first identity in every SDK. A signed-out student still
        // has a studentId, and Bugsnag, AppsFlyer and Intercom all use it.
        val student = accountsRepository.getPersistedStudent()
        // Bugsnag starts before the other SDKs, so the breadcrumbs left by the Intercom login
        // callbacks go to a client that has already started.
        initBugsnag(environment, student)
        // appContext must be the Application instance itself, because any other Context makes this
        // cast throw ClassCastException.
        val application = appContext as Application
        initIntercom(application, student)
        initAppsFlyer(environment, appContext, student.studentId)
        setMixpanelLogging(environment, student)
        // Runs last and only queues io work, which then sets the deviceType property in Intercom
        // and Mixpanel.
        trackDeviceType()
    }

    /**
     * Switches Intercom, Bugsnag and Mixpanel to an anonymous identity keyed by
     * deviceId.getAnalyticsId(). The AppsFlyer customer user id keeps the value set at
     * construction.
     */
    override fun reset() {
        loginAnonymous()
        clearBugsnagUser()
        resetUser()
    }

    private fun resetUser() {
        getMixpanel().reset()
        // reset runs first so the previous user's identity is dropped before later events are tied
        // to the device's analytics id.
        getMixpanel().identify(deviceId.getAnalyticsId())
    }

    private fun clearBugsnagUser() {
        // Email and name are passed as null, so crash reports carry only the device id.
        Bugsnag.setUser(deviceId.getAnalyticsId(), null, null)
    }

    private fun loginAnonymous() {
        loginAnonymousIntercom()
    }

    private fun loginAnonymousIntercom() {
        // Logging out first ends any identified session before the device id is registered. Either
        // outcome only leaves a breadcrumb, and a failed login is not retried.
        Intercom.client().logout()

        val registration = Registration.create().withUserId(deviceId.getAnalyticsId())
        Intercom.client().loginIdentifiedUser(registration, object : IntercomStatusCallback {
            override fun onFailure(intercomError: IntercomError) {
                leaveBreadcrumb("Intercom failed to register anonymous student")
            }

            override fun onSuccess() {
                leaveBreadcrumb("Intercom successfully register anonymous student")
            }
        })
    }

    private fun initBugsnag(buildEnvironment: BuildEnvironment, student: Student) {
        val config = Configuration("YOUR_BUGSNAG_API_KEY")
        // The release stage is the environment's toString(), so reports are grouped by build
        // environment.
        config.setReleaseStage(buildEnvironment.toString())
        // Logged-in students get their email and name on crash reports, while signed-out students
        // get only their studentId.
        if (student.isLoggedIn) {
            config.setUser(
                student.studentId,
                student.email,
                student.firstName + " " + student.lastName
            )
        } else {
            config.setUser(
                student.studentId,
                null,
                null
            )
        }
        Bugsnag.start(appContext, config)
    }

    private fun initAppsFlyer(
        buildEnvironment: BuildEnvironment,
        applicationContext: Context,
        studentId: String
    ) {
        AppsFlyerLib.getInstance().init(
            "YOUR_APPSFLYER_DEV_KEY",
            AttributionListener(
                applicationContext
            ),
            applicationContext
        )
        AppsFlyerLib.getInstance().setCustomerUserId(studentId)
        // Every build initialises AppsFlyer and sets the customer id, but only production builds
        // call start.
        if (buildEnvironment == BuildEnvironment.production) {
            AppsFlyerLib.getInstance().start(applicationContext)
        }
    }

    private fun initIntercom(application: Application, student: Student) {
        Intercom.initialize(application, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")
        // Logout comes before login so a session left over from an earlier user is not kept.
        Intercom.client().logout()
        val registration = buildIntercomRegistration(student)
        Intercom.client().loginIdentifiedUser(registration, object : IntercomStatusCallback {
            override fun onFailure(intercomError: IntercomError) {
                leaveBreadcrumb("Intercom failed to register student")
            }

            override fun onSuccess() {
                leaveBreadcrumb("Intercom successfully register student")
            }
        })
    }

    private fun setBugsnagUser(student: Student) {
        val fullName = student.getFullName()
        // A student with a blank name leaves the Bugsnag user unchanged. For example, after reset
        // it stays the device id with no email. A null email is sent as an empty string.
        if (fullName != null) {
            Bugsnag.setUser(
                student.studentId,
                student.email ?: "",
                fullName
            )
        }
    }

    /**
     * Mixpanel reset runs before identify so the previous identity does not carry over to the
     * signed-in student.
     */
    private fun resetAndIdentify(student: Student) {
        getMixpanel().reset()
        getMixpanel().identify(student.studentId)
    }

    private fun setMixpanelLogging(buildEnvironment: BuildEnvironment, student: Student) {
        // Only logged-in students are identified at startup, while logging is turned on for every
        // non-production environment.
        if (student.isLoggedIn) {
            getMixpanel().identify(student.studentId)
        }
        getMixpanel().setEnableLogging(buildEnvironment != BuildEnvironment.production)
    }

    /**
     * Updates Intercom, then Bugsnag, then Mixpanel. AppsFlyer keeps the customer id it was given
     * at construction.
     */
    override fun identify(student: Student) {
        AppLogger.debug("Set user email " + student.email)
        loginIntercom(student)
        setBugsnagUser(student)
        resetAndIdentify(student)
    }

    /**
     * Same login flow as initIntercom without Intercom.initialize, so it depends on the
     * constructor having run first.
     */
    private fun loginIntercom(student: Student) {
        val registration = buildIntercomRegistration(student)
        Intercom.client().logout()
        Intercom.client().loginIdentifiedUser(registration, object : IntercomStatusCallback {
            override fun onFailure(intercomError: IntercomError) {
                leaveBreadcrumb("Intercom failed to register student")
            }

            override fun onSuccess() {
                leaveBreadcrumb("Intercom successfully register student")
            }
        })
    }

    /**
     * Email and name are added only when present. studentId is set both on the registration and in
     * the attributes.
     */
    private fun buildIntercomRegistration(student: Student): Registration {
        val userAttributesBuilder = UserAttributes.Builder()
        val email = student.email
        if (email != null) {
            userAttributesBuilder.withEmail(email)
        }
        val fullName = student.getFullName()
        if (fullName != null) {
            userAttributesBuilder.withName(fullName)
        }
        userAttributesBuilder.withUserId(student.studentId)
        // The device's analytics id goes in as a custom attribute, which links the student's
        // record to the anonymous identity that reset uses.
        userAttributesBuilder.withCustomAttribute("quaritorDeviceID", deviceId.getAnalyticsId())
        return Registration.create().withUserId(student.studentId)
            .withUserAttributes(userAttributesBuilder.build())
    }

    /**
     * Missing parts are treated as empty, and the result is trimmed. For example, "Ana" and null
     * give "Ana " and then "Ana", while null and null give " " and then null.
     */
    private fun Student.getFullName(): String? {
        val name = (firstName ?: "") + " " + (lastName ?: "")
        val fullName = name.trim()
        return if (fullName.isBlank()) null else fullName
    }

    /**
     * Queued on the io scheduler, so the call returns before Bugsnag is notified.
     */
    override fun logException(error: Throwable) {
        scheduler.io().scheduleDirect {
            Bugsnag.notify(error)
            AppLogger.logError(error)
        }
    }

    override fun leaveBreadcrumb(eventName: String) {
        scheduler.io().scheduleDirect {
            Bugsnag.leaveBreadcrumb(eventName)
            AppLogger.debug(eventName)
        }
    }

    /**
     * Sends the event with an empty property map through the same path as logEvent.
     */
    override fun logNamedEvent(eventName: String) {
        logEvent(eventName, emptyMap<String, Any>())
    }

    /**
     * Sends one event to Intercom, AppsFlyer, a Bugsnag LOG breadcrumb and Mixpanel, in that
     * order, on the io scheduler.
     */
    override fun logEvent(eventName: String, properties: Map<String, Any?>) {
        scheduler.io().scheduleDirect {
            val intercomProperties = properties
            val client = Intercom.client()
            client.logEvent(eventName, intercomProperties.toMap())
            AppsFlyerLib.getInstance().logEvent(appContext, eventName, properties)
            // Breadcrumb values are stringified, so a null value becomes the text "null".
            val breadcrumbProperties = properties.map { Pair(it.key, it.value.toString()) }
            Bugsnag.leaveBreadcrumb(
                eventName,
                breadcrumbProperties.toMap(),
                BreadcrumbType.LOG
            )
            // Properties pass through Gson into a JSONObject. If parsing throws JSONException,
            // Mixpanel still gets the event, but with an empty property object.
            var payloadJson = JSONObject()
            try {
                payloadJson = JSONObject(Gson().toJson(properties))
            } catch (e: JSONException) {
                AppLogger.logError(e)
            }
            getMixpanel().track(eventName, payloadJson)
            AppLogger.debug("$eventName: $breadcrumbProperties")
        }
    }

    /**
     * Sets the key as an Intercom custom attribute and as a Mixpanel people property. For example,
     * trackDeviceType sends ("deviceType", "androidTablet").
     */
    override fun setUserProperty(key: String, value: Any) {
        scheduler.io().scheduleDirect {
            val userAttributes = UserAttributes.Builder().withCustomAttribute(key, value).build()
            Intercom.client().updateUser(userAttributes)
            AppLogger.debug("Set user property $key to $value")
            val mixpanelPayloadJson = JSONObject()
            try {
                mixpanelPayloadJson.put(key, value)
            } catch (e: JSONException) {
                AppLogger.logError(e)
            }
            getMixpanel().people.set(key, value)
        }
    }

    // Production builds report to a separate Mixpanel project
    private fun getMixpanel() = when(environment) {
        BuildEnvironment.production -> "YOUR_MIXPANEL_PRODUCTION_TOKEN"
        else -> "YOUR_MIXPANEL_DEVELOPMENT_TOKEN"
    }.let {
        MixpanelAPI.getInstance(
            appContext,
            it, true
        )
    }


    private fun trackDeviceType() {
        // The value comes from a boolean resource, so the configuration-specific resource variant
        // decides between tablet and phone.
        val isTablet = appContext.resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            setUserProperty("deviceType", "androidTablet")
        } else {
            setUserProperty("deviceType", "androidPhone")
        }
    }
}
