package util

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

/**
 * Checks whether a wired, Bluetooth or analog line output device is available.
 *
 * Example:
 *
 * val isNonSpeaker = context.hasWiredOrBluetoothOutput()
 */
fun Context.hasWiredOrBluetoothOutput(): Boolean {
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    // Only the five types below count, so built-in speaker, earpiece, USB and HDMI outputs alone
    // make this return false.
    return devices.any { device ->
        when (device.type) {
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_LINE_ANALOG -> true
            else -> false
        }
    }
}
