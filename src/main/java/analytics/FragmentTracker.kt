/*
 * Records each fragment lifecycle transition as a Bugsnag navigation breadcrumb and a debug log
 * line. An instance does nothing until it is passed to a FragmentManager's
 * registerFragmentLifecycleCallbacks. Each overridden callback calls its super implementation and
 * then logLifecycleEvent with its own name, so crash reports show the order of fragment states
 * leading up to a failure.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import logging.AppLogger

/**
 * Overrides thirteen callbacks. Each one passes a label that matches its own method name.
 */
class FragmentTracker: FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        super.onFragmentAttached(fm, f, context)
        logLifecycleEvent(f, "onFragmentAttached()")
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        logLifecycleEvent(f, "onFragmentCreated()")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        logLifecycleEvent(f, "onFragmentDestroyed()")
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        super.onFragmentDetached(fm, f)
        logLifecycleEvent(f, "onFragmentDetached()")
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        logLifecycleEvent(f, "onFragmentPaused()")
    }

    /**
     * Fires before onFragmentAttached, so each attach leaves two breadcrumbs in that order.
     */
    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        super.onFragmentPreAttached(fm, f, context)
        logLifecycleEvent(f, "onFragmentPreAttached()")
    }

    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentPreCreated(fm, f, savedInstanceState)
        logLifecycleEvent(f, "onFragmentPreCreated()")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        logLifecycleEvent(f, "onFragmentResumed()")
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        super.onFragmentSaveInstanceState(fm, f, outState)
        logLifecycleEvent(f, "onFragmentSaveInstanceState()")
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        logLifecycleEvent(f, "onFragmentStarted()")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        logLifecycleEvent(f, "onFragmentStopped()")
    }

    /**
     * The view callbacks follow the view lifecycle, which can repeat while the fragment itself
     * stays created.
     */
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        logLifecycleEvent(f, "onFragmentViewCreated()")
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)
        logLifecycleEvent(f, "onFragmentViewDestroyed()")
    }

    /**
     * The breadcrumb message is the fragment's simple class name, without its package. The
     * callback name goes in the metadata under FragmentLifecycleCallback. For example,
     * LessonFragment with onFragmentResumed() gives the message LessonFragment and
     * {FragmentLifecycleCallback: onFragmentResumed()}. Unlike AnalyticsServiceImpl, this calls
     * Bugsnag directly on the callback's thread.
     */
    private fun logLifecycleEvent(f: Fragment, fragmentLifecycleCallback: String) {
        val canonicalName = f.javaClass.simpleName
        val metadata = HashMap<String, Any>()
        metadata["FragmentLifecycleCallback"] = fragmentLifecycleCallback
        Bugsnag.leaveBreadcrumb(canonicalName, metadata, BreadcrumbType.NAVIGATION)
        AppLogger.debug("$canonicalName FragmentLifecycleCallback: $fragmentLifecycleCallback")
    }
}
