/*
 * The playback states that a Conductor emits and can be asked about.
 */
package app.conductor

enum class PlaybackState {
    LOADING, START, PAUSE, HOLD, RESUME, RESET, STOP;
}
