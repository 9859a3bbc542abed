/*
 * Gives the user a test bucket name the first time it is asked, picked with equal chance from
 * three names. It saves the name under its persistence key so every later resolveBucket call
 * returns the saved name.
 */
package abtest

import android.content.Context
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.model.state.setString

object UserTestBucket {

    private val persistenceKey = QuaritorPersistenceKey.USER_TEST_BUCKET

    /**
     * Returns the user test bucket name. If none is defined, will assign one.
     */
    fun resolveBucket(context: Context): String {
        val currentBucket = context.getString(persistenceKey)
        return if (currentBucket != null) {
            currentBucket
        } else {
            // A draw of 2 gives "control". A name already saved is returned as it is, even if it
            // is not in bucketNames.
            val newTestBucket = (1..3).random()
            val testBucketName = bucketNames.getValue(newTestBucket)
            context.setString(persistenceKey, testBucketName)
            return testBucketName
        }
    }

    private val bucketNames = mapOf(
        1 to "a",
        2 to "control",
        3 to "b"
    )
}
