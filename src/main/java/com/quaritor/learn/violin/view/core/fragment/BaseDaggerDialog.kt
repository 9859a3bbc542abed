/*
 * Base class for dialog fragments that get Dagger injection from DaggerAppCompatDialogFragment.
 */
package com.quaritor.learn.violin.view.core.fragment

import dagger.android.support.DaggerAppCompatDialogFragment

abstract class BaseDaggerDialog : DaggerAppCompatDialogFragment()
