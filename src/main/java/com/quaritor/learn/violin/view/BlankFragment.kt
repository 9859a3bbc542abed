/*
 * Declares an empty fragment that takes Dagger injection and adds no behaviour.
 */
package com.quaritor.learn.violin.view

import dagger.android.support.DaggerFragment

class BlankFragment : DaggerFragment()
