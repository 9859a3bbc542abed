/*
 * Returns the parent's parent; throws IllegalStateException when either level is missing.
 */
package com.quaritor.learn.violin.view.core

import androidx.fragment.app.Fragment

fun Fragment.requireGrandParent(): Fragment = this.requireParentFragment().requireParentFragment()
