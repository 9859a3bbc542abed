/*
 * Gives each install a persistent six-character identifier: the first call stores a newly
 * generated value in private shared preferences, and later calls read that value back.
 */
package app.misc

import android.content.Context
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import java.util.Random

fun generateRandomId(): String {
    val charPool : CharArray = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray()
    val random = Random()
    var random_str = ""
    // The range 0..5 is inclusive, so the loop appends six characters, each drawn at random from
    // the 62-character pool.
    for (i in 0..5) {
        random_str += charPool[random.nextInt(charPool.size)]
    }
    return random_str
}

fun getDeviceAudioId(context: Context): String {
    val deviceAudioIdDefault = generateRandomId()
    val quaritorPersistence = "ux2RlMjwTf"
    val prefs = context.getSharedPreferences(quaritorPersistence, Context.MODE_PRIVATE)
    val key = QuaritorPersistenceKey.QUARITOR_DEVICE_AUDIO_ID
    var deviceAudioId : String?
    if (prefs.contains(key.rawKey)) {
        deviceAudioId = prefs.getString(key.rawKey, deviceAudioIdDefault)
        if (deviceAudioId == null) {
            deviceAudioId = deviceAudioIdDefault
        }
    } else {
        deviceAudioId = deviceAudioIdDefault
        prefs.edit().putString(key.rawKey, deviceAudioIdDefault).apply()
    }
    return deviceAudioId
}
