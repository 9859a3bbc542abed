package app.di

import android.app.Application
import com.quaritor.learn.violin.GlobalSpace
import injection.Injector

/**
 * Built from the Application through Factory.create and used to inject GlobalSpace.
 */
interface GlobalSpaceComponent : Injector<GlobalSpace> {

    interface Factory {

        fun create(application: Application): GlobalSpaceComponent
    }
}
