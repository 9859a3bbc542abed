/*
 * Injector for the GlobalSpace application class, with a factory that builds it from the
 * Application instance.
 */
package app.di

import android.app.Application
import com.quaritor.learn.violin.GlobalSpace
import dagger.android.AndroidInjector

interface GlobalSpaceComponent : AndroidInjector<GlobalSpace> {

    interface Factory {

        fun create(application: Application): GlobalSpaceComponent
    }
}
