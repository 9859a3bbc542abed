/*
 * Creates fragments by loading the named class and calling its public no-argument constructor, so
 * every fragment needs one.
 */
package com.quaritor.learn.violin.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class FragmentFactoryImp : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        loadFragmentClass(classLoader, className).getConstructor().newInstance()
}
