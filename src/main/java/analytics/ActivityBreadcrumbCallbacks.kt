/*
 * Turns each main Activity lifecycle callback into two records: a navigation breadcrumb left with
 * Bugsnag and a line written through AppLogger. The seven main callbacks, from created to
 * destroyed, all go through one helper, passing a label that names the callback, so both records
 * carry the same text. The Pre and Post variants are overridden but only forward to super, so they
 * produce neither record. An instance has effect only once it is registered as lifecycle callbacks
 * on the Application.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import logging.AppLogger

class ActivityBreadcrumbCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Builds both records from the same two inputs. The breadcrumb's message is the activity name,
     * and its metadata holds one entry, ActivityLifecycleCallback, set to the label. The log line
     * joins the name and the label, e.g. "MainActivity ActivityLifecycleCallback:
     * onActivityResumed()".
     */
    private fun logLifecycle(activity: Activity, methodName: String) {
        val name = activity.localClassName
        val metadata = hashMapOf<String, Any>()
        metadata["ActivityLifecycleCallback"] = methodName
        // Tagged NAVIGATION, so each lifecycle step appears as a navigation breadcrumb in
        // Bugsnag's trail.
        Bugsnag.leaveBreadcrumb(name, metadata, BreadcrumbType.NAVIGATION)
        AppLogger.log("$name ActivityLifecycleCallback: $methodName")
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        logLifecycle(activity, "onActivityCreated()")
    }

    override fun onActivityStarted(activity: Activity) {
        logLifecycle(activity, "onActivityStarted()")
    }

    override fun onActivityResumed(activity: Activity) {
        logLifecycle(activity, "onActivityResumed()")
    }

    override fun onActivityPaused(activity: Activity) {
        logLifecycle(activity, "onActivityPaused()")
    }

    override fun onActivityStopped(activity: Activity) {
        logLifecycle(activity, "onActivityStopped()")
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
        // Logged like the other callbacks; the Bundle being saved is not inspected.
        logLifecycle(activity, "onActivitySaveInstanceState()")
    }

    override fun onActivityDestroyed(activity: Activity) {
        logLifecycle(activity, "onActivityDestroyed()")
    }

    /**
     * From here to the end, each Pre and Post callback only calls super. Adding logLifecycle to
     * one would put extra entries around its main callback.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPreCreated(activity, savedInstanceState)
    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPostCreated(activity, savedInstanceState)
    }

    override fun onActivityPreStarted(activity: Activity) {
        super.onActivityPreStarted(activity)
    }

    override fun onActivityPostStarted(activity: Activity) {
        super.onActivityPostStarted(activity)
    }

    override fun onActivityPreResumed(activity: Activity) {
        super.onActivityPreResumed(activity)
    }

    override fun onActivityPostResumed(activity: Activity) {
        super.onActivityPostResumed(activity)
    }

    override fun onActivityPrePaused(activity: Activity) {
        super.onActivityPrePaused(activity)
    }

    override fun onActivityPostPaused(activity: Activity) {
        super.onActivityPostPaused(activity)
    }

    override fun onActivityPreStopped(activity: Activity) {
        super.onActivityPreStopped(activity)
    }

    override fun onActivityPostStopped(activity: Activity) {
        super.onActivityPostStopped(activity)
    }

    override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivityPreSaveInstanceState(activity, outState)
    }

    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivityPostSaveInstanceState(activity, outState)
    }

    override fun onActivityPreDestroyed(activity: Activity) {
        super.onActivityPreDestroyed(activity)
    }

    override fun onActivityPostDestroyed(activity: Activity) {
        super.onActivityPostDestroyed(activity)
    }
}
