package app.util

/**
 * A time offset in seconds that one thread sets and others read.
 */
class Offset(@Volatile private var seconds: Double) {
    fun get(): Double = seconds

    fun set(seconds: Number) {
        this.seconds = seconds.toDouble()
    }
}
