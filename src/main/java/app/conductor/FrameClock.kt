/*
 * Publishes each display frame's time, in milliseconds, from a dedicated audio-priority thread.
 * start creates the thread and Handler and queues fetching that thread's Choreographer, then
 * building the frame callback; every Choreographer call goes through that Handler, so they run in
 * that order on the loop thread. Frames flow only after reset registers the callback, which
 * re-registers itself each frame until pause or stop removes it.
 */
package app.conductor

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.view.Choreographer
import logging.AppLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FrameClock : GameLoop {
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    private var choreographer: Choreographer? = null
    private var frameCallback: Choreographer.FrameCallback? = null
    private var frameTimes = BehaviorSubject.create<Double>()
    @Volatile private var paused = false

    // Tears down the frame loop and quits its thread
    override fun stop() {
        handler?.post {
            choreographer?.removeFrameCallback(frameCallback)
            choreographer = null
        }
        handler?.removeCallbacksAndMessages(null)
        handlerThread?.quit()
    }

    override fun pause() {
        handler?.post {
            choreographer?.removeFrameCallback(frameCallback)
        }
        paused = true
    }

    override fun frameTimes(): Observable<Double> {
        return frameTimes
    }

    // Starts the loop thread and prepares the frame callback
    override fun start() {
        handlerThread = HandlerThread("GameLoop", Process.THREAD_PRIORITY_AUDIO)
        handlerThread!!.start()
        handler = Handler(handlerThread!!.looper)
        handler!!.post {
            // Choreographer.getInstance belongs to the calling thread's looper, so fetching it
            // inside this posted block makes frame callbacks arrive on the loop thread.
            choreographer = Choreographer.getInstance()
        }
        initFrameLoop()
    }

    override fun reset() {
        handler?.post {
            val callback = frameCallback
            // Without a callback this only logs; the callback exists once start has run.
            if (callback==null) {
                AppLogger.log("callback not initialized, call initLoop() first")
            } else {
                choreographer?.postFrameCallback(callback)
            }
        }
        paused = false
    }

    private fun initFrameLoop() {
        handler?.post {
            // Repeated calls keep the first callback, so pause and reset add and remove the same
            // object.
            if (frameCallback == null) {
                frameCallback = Choreographer.FrameCallback { frameTimeNanos ->
                    handler?.post {
                        // A frame time of 16,666,667 ns becomes about 16.67 ms; re-posting the
                        // callback requests the next frame.
                        frameTimes.onNext(frameTimeNanos.toDouble() * NANO_TO_MILI)
                        choreographer?.postFrameCallback(frameCallback)
                    }
                }
            }
        }
    }

    companion object {
        private const val NANO_TO_MILI = 1e-6
    }
}
