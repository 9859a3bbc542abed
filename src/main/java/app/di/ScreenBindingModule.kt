package app.di

import com.quaritor.learn.violin.view.BlankFragment
import com.quaritor.learn.violin.view.core.dialogs.QuaritorAlertDialog
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * An injector for the activity and for every fragment and dialog that injects, each added once
 * its class is in the build.
 */
@Module
abstract class ScreenBindingModule {

    @ContributesAndroidInjector
    abstract fun contributeBlankFragment(): BlankFragment

    @ContributesAndroidInjector
    abstract fun contributeQuaritorAlertDialog(): QuaritorAlertDialog
}
