package app.conductor

import io.reactivex.Observable

/**
 * ConductorImpl scales differences between consecutive frameTimes() values by 0.001, so they must
 * be milliseconds.
 */
interface GameLoop {

    /**
     * Start the game loop.
     */
    fun start()

    /**
     * Pause the game loop.
     */
    fun pause()

    /**
     * Reset the game loop.
     */
    fun reset()

    /**
     * Stops the game loop.
     */
    fun stop()

    /**
     * Observable to listen to rendered frame times in milliseconds
     */
    fun frameTimes(): Observable<Double>
}
