/*
 * Backs a two-page ViewPager2 whose pages are LessonAppointmentsFragment lists. Each fragment gets
 * the scroll listener at creation and again when its view is created, which covers fragments the
 * FragmentManager restores without calling createFragment. Call clearReferences on teardown to
 * unregister that lifecycle callback.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quaritor.learn.violin.view.core.AppEventListener

class PLLessonAppointmentsViewPagerAdapter(
    parentFragment: Fragment,
    private val scrollEventListener: AppEventListener,
    private val fragmentManager: FragmentManager = parentFragment.childFragmentManager
) : FragmentStateAdapter(parentFragment) {

    override fun getItemCount() = 2
    private var fragmentLifecycleListener: FragmentManager.FragmentLifecycleCallbacks? = null

    init {
        fragmentLifecycleListener = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                (f as? LessonAppointmentsFragment)?.setEventListener(scrollEventListener)
            }
        }.also {
            // The false flag makes the registration non-recursive, so only direct children of this
            // FragmentManager, the pager's pages, are observed.
            fragmentManager.registerFragmentLifecycleCallbacks(it, false)
        }
    }

    override fun createFragment(position: Int) =
        LessonAppointmentsFragment.newInstance().also { fragment ->
            fragment.arguments = Bundle().apply { putBoolean("show_past_lessons_only", position != 0) }
            fragment.setEventListener(scrollEventListener)
        }

    fun scrollCurrentListToTopIfNeeded(pageToScroll: Int) {
        (fragmentManager.findFragmentByTag("f$pageToScroll") as LessonAppointmentsFragment).scrollListToTopIfNeeded()
    }

    fun clearReferences() {
        fragmentLifecycleListener?.let { fragmentManager.unregisterFragmentLifecycleCallbacks(it) }
    }
}
