/*
 * Gives a device analytics id that is made once as a random UUID and then stored under
 * ANALYTICS_ID, so later calls return the stored value, while the first call writes the new id
 * before returning it.
 */
package com.quaritor.learn.violin.model.accounts

import android.content.Context
import logging.AppLogger
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.model.state.setString
import java.util.UUID
import javax.inject.Inject

class DeviceIdGenerator @Inject constructor(val context: Context) {

    fun getAnalyticsId(): String {

        var generatedId = context.getString(QuaritorPersistenceKey.ANALYTICS_ID)

        if (generatedId == null) {
            generatedId = UUID.randomUUID().toString()
            AppLogger.log("New Device Id Generated $generatedId")

            context.setString(QuaritorPersistenceKey.ANALYTICS_ID, generatedId)
        }

        return generatedId
    }

}
