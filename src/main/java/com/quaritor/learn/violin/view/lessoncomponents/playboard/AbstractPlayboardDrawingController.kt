/*
 * Draws pitched arrangement notes as blocks that scroll across a SurfaceView surface, driven by
 * conductor events. onArrangement builds one block per pitched note on the io scheduler and then
 * sets arrangementReady. After that, each onTime call posts work to a dedicated audio-priority
 * handler thread. That work shifts the beat window by the current beat, places the visible blocks
 * horizontally and renders a frame. drawingLock guards the block list between those two threads,
 * and subclasses draw activeEvents in onDraw.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Process

import com.quaritor.learn.violin.music.components.ArrangementComponent
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.pxFromDp

import app.conductor.Conductor

import app.music.Arrangement
import app.music.ArrangementEvent
import app.music.ArrangementType
import app.music.TempoEvent as BeatEvent
import app.music.NoteLayout
import app.music.Pitch
import app.music.TimeEvent
import android.view.SurfaceHolder

import schedulers.SchedulerProvider

import io.reactivex.subjects.BehaviorSubject

import io.reactivex.Observable

abstract class AbstractPlayboardDrawingController(
    val context: Context,
    schedulerProvider: SchedulerProvider,
    conductor: Conductor
) : ArrangementComponent(schedulerProvider, conductor), SurfaceHolder.Callback {
    var canvas: Canvas? = null
    /**
     * Monitor shared by the io thread that rebuilds blocks and the handler thread that positions
     * and draws them; the object is the Unit singleton itself.
     */
    private val drawingLock = Unit
    var cornerRadius: Float
    /**
     * Converts beat offsets to pixels: 90 dp per beat, set in init.
     */
    var pixelsPerBeat: Float
    private var handler: Handler? = null
    /**
     * All frame work runs on this thread, so onTime never waits for drawing.
     */
    private var handlerThread: HandlerThread = HandlerThread(
        "PlayboardDrawingController",
        Process.THREAD_PRIORITY_AUDIO
    )
    /**
     * Only pitched events that have a pitch get an entry, so later unchecked casts to
     * PitchedArrangement hold.
     */
    private var arrangementEvents: ArrayList<PlayboardArrangementEvent<ArrangementEvent>> =
        ArrayList()
    /**
     * Rebuilt on every time event with the blocks that overlap the current window; onDraw reads it
     * under drawingLock.
     */
    protected var activeEvents: ArrayList<PlayboardArrangementEvent<ArrangementEvent>> =
        ArrayList()
    /**
     * Beat range the screen shows at beat zero; it stays null until the first rendered frame.
     */
    protected var originalBeatWindow: Pair<Double, Double>? = null
    protected var defaultWhiteFillPaint: Paint = Paint()
    /**
     * A BehaviorSubject replays the latest layout to each new subscriber.
     */
    private val playboardLayoutObservable: BehaviorSubject<NoteLayout> = BehaviorSubject.create()
    private var surfaceHolder: SurfaceHolder? = null
    val defaultWhiteBackgroundColorInt: Int
    /**
     * Scratch values overwritten for each block in updateGameModelsForBeatWindow.
     */
    var blockBeatStart = 0.0
    var blockBeatEnd = 0.0
    /**
     * Stays null unless both extreme pitches snap to a Pitch; onMeasure does nothing while it is
     * null.
     */
    protected var playboardLayout: NoteLayout? = null
    protected var isOnHold: Boolean = false

    // This allows us to screen arrangements until one is available to draw
    @Volatile
    private var arrangementReady: Boolean = false

    // Set once the playboard layout has been measured against the surface; while it is false
    // the next rendered frame measures the layout again
    @Volatile
    private var heightsSet = false

    @Volatile
    private var skipFrame = false
    var frameStartTime: Long = 0

    @Volatile
    protected var _64thsToBeatConversionFactor: Double = 1.0

    // Paints the background once as soon as the surface exists
    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        if (surfaceHolder?.surface?.isValid == false) {
            return
        }
        // lockCanvas can return null, in which case nothing is painted.
        surfaceHolder?.lockCanvas()?.also { canvas ->
            paintBackground(canvas)
            surfaceHolder?.unlockCanvasAndPost(canvas)
        }
    }


    /**
     * Runs at surface creation and at the start of every frame, so it also clears the previous
     * frame.
     */
    open fun paintBackground(canvas: Canvas) {
        canvas.drawColor(defaultWhiteBackgroundColorInt)
    }

    // Keeps the SurfaceHolder available to render and resets heightsSet so that
    // the next rendered frame measures the layout again
    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
        surfaceHolder = holder
        // The next frame calls onMeasure with the new size.
        heightsSet = false
    }


    override fun surfaceDestroyed(holder: SurfaceHolder) {
        heightsSet = false
        surfaceHolder = holder

        holder.surface?.release()
        // With no holder, render locks no canvas and draws nothing until a holder is supplied
        // again.
        surfaceHolder = null
    }

    /**
     * Draws one frame on the handler thread. A frame that took longer than [MAX_FRAME_TIME_MS]
     * makes the next frame be skipped.
     */
    private fun render() {
        // A skipped frame only resets the flag, so at most one frame in a row is dropped.
        if (!skipFrame) {
            frameStartTime = System.nanoTime()
            // Returns only for an existing but invalid surface; a null holder falls through and
            // lockCanvas yields nothing.
            if (surfaceHolder?.surface?.isValid == false) {
                return
            }


            // A local copy makes the unlock use the same holder that was locked, even if a surface
            // callback replaces the field.
            val holder = surfaceHolder
            canvas = holder?.lockCanvas()
            canvas?.also { canvas ->
                holder?.also { surfaceHolder ->


                    synchronized(drawingLock) {
                        // For example, a 1080 px canvas at 270 px per beat gives the window (0.0,
                        // 4.0).
                        if (originalBeatWindow == null) {
                            initBeatWindow(canvas.width.toDouble())
                        }

                        paintBackground(canvas)
                        // Runs after a new arrangement or surface change has reset heightsSet,
                        // which positions the new blocks vertically.
                        if (!heightsSet) {
                            onMeasure(canvas.width, canvas.height)
                        }
                        onDraw(canvas)
                    }
                    // Posting happens outside the lock; the measured time includes it.
                    surfaceHolder.unlockCanvasAndPost(canvas)
                    setNextFrameSkip(frameStartTime)
                }
            }
        } else {
            skipFrame = false
        }
    }

    private fun setNextFrameSkip(startTime: Long) {
        // Integer milliseconds: a 20 ms frame skips the next one, while 15.9 ms truncates to 15
        // and does not.
        skipFrame = ((System.nanoTime() - startTime) / 1000000) > MAX_FRAME_TIME_MS
    }

    open fun initBeatWindow(canvasWidth: Double) {
        // Arbitrary configuration initialization that can be overriden with custom configuration, but
        // as is, the pixels are calculated to fit the screen and block width
        val fractionalBeatScreen = canvasWidth / pixelsPerBeat;
        originalBeatWindow = Pair(0.0, fractionalBeatScreen)
    }

    /**
     * Recomputes the horizontal block positions and collects the blocks that are visible
     * in the given beat window.
     */
    open fun updateGameModelsForBeatWindow(beatWindow: Pair<Double, Double>) {
        // Clear old list
        activeEvents.clear()
        arrangementEvents.forEach { eventBlock ->
            // Update x-positions based on offset grid and
            // this beat offset
            blockBeatStart =
                ((eventBlock.dataDAO.index) / _64thsToBeatConversionFactor)
            // For example, with a factor of 16, index 48 and length 16 give beats 3.0 to 4.0.
            blockBeatEnd =
                blockBeatStart + ((eventBlock.dataDAO.length) / _64thsToBeatConversionFactor)
            // Screen 100% out
            if (blockBeatStart > beatWindow.second) return@forEach
            // Screen 100% out
            if (blockBeatEnd < beatWindow.first) return@forEach

            // Otherwise, update the models for the current conversions
            eventBlock.playboardBlock.leftPixel =
                (((blockBeatStart - beatWindow.first) * pixelsPerBeat).toFloat())
            eventBlock.playboardBlock.rightPixel =
                (((blockBeatEnd - beatWindow.first) * pixelsPerBeat).toFloat())
            (eventBlock.dataDAO.type as ArrangementType.PitchedArrangement).pitch?.let {
                val textBlockValue = it.noteName
                // Centres the label horizontally: the block midpoint minus half the measured text
                // width.
                eventBlock.playboardBlockText.xPosition =
                    (eventBlock.playboardBlock.leftPixel + eventBlock.playboardBlock.rightPixel) / 2 -
                            (eventBlock.playboardBlockText.textPaint.measureText(textBlockValue) / 2)
            }
            activeEvents.add(eventBlock)
        }
    }

    /**
     * Shifts the initial beat window by the current beat position; null until the window is initialized.
     */
    private fun getUpdatedBeatWindow(timeEvent: TimeEvent): Pair<Double, Double>? {
        // For example, (0, 4) at beatInRun 10.5 becomes (10.5, 14.5), so the current beat sits at
        // the left edge.
        originalBeatWindow?.also { beatWindow ->
            var leftSide = beatWindow.first + timeEvent.beatInRun
            var rightSide = beatWindow.second + timeEvent.beatInRun
            return Pair(leftSide, rightSide)
        }
        return null
    }

    /**
     * Called when a run of the sequence has ended; does nothing by default.
     */
    open fun onSequenceEnd(runIndex: Int) {
    }

    /**
     * Applies the canvas size to the playboard layout, positions the blocks for it and publishes the layout.
     */
    open fun onMeasure(measuredWidth: Int, measuredHeight: Int) {
        // Without a layout, heightsSet stays false and the next frame tries again.
        playboardLayout?.also { playboardLayout ->


            playboardLayout.height = measuredHeight.toFloat()
            playboardLayout.width = measuredWidth.toFloat()

            // Vertical positions are set before the layout is published.
            onPlayboardLayout(playboardLayout)

            // Subscribers receive the layout on the main thread, and the frame does not wait for
            // them.
            schedulerProvider.mainThread().scheduleDirect({
                playboardLayoutObservable.onNext(playboardLayout)
            })

            heightsSet = true
        }
    }


    abstract fun onDraw(canvas: Canvas)

    override fun onTime(time: TimeEvent) {
        // Nothing to draw until the arrangement has been processed
        if (!arrangementReady) {
            return
        }

        // After onStop the handler is null and time events are dropped; until then, each event
        // queues one window update plus one frame.
        handler?.post {
            synchronized(drawingLock) {
                // Window and block positions update under the lock; render takes the same lock
                // again for drawing.
                getUpdatedBeatWindow(time)?.also { updatedWindow ->
                    updateGameModelsForBeatWindow(updatedWindow)
                }
            }
            render()
        }
    }


    /**
     * Positions every block and its label vertically for the given layout.
     */
    open fun onPlayboardLayout(playboardLayout: NoteLayout) {
        // Runs under drawingLock when reached from render through onMeasure.
        this.arrangementEvents.forEach { event ->
            // Set the playboard y positions
            (event.dataDAO.type as ArrangementType.PitchedArrangement).pitch?.also { pitch ->
                val bounds = playboardLayout.getPitchBounds(pitch)
                event.playboardBlock.topPixel = bounds.top
                event.playboardBlock.bottomPixel = bounds.bottom
                // Ascent is negative and descent positive: with -30 and 8 the baseline sits 11 px
                // below the block centre, which centres the text.
                event.playboardBlockText.yPosition =
                    (event.playboardBlock.topPixel + event.playboardBlock.bottomPixel) / 2 -
                            ((event.playboardBlockText.textPaint.descent() +
                                    event.playboardBlockText.textPaint.ascent()) / 2)
            }

        }

    }

    /**
     * Creates the drawable block and label for a pitched event; override if needed.
     */
    open fun createBlockForEvent(event: ArrangementEvent) {
        (event.type as? ArrangementType.PitchedArrangement)?.apply {
            // Events that are not pitched, or have no pitch, get no block and are never drawn.
            pitch?.also { pitch ->
                val solidStrokePaint = PlayboardDrawUtils.createSolidStrokePaintForPitch(pitch)
                val dashStrokePaint = PlayboardDrawUtils.createDashedStrokePaintForPitch(pitch)
                // Every block shares the same fill paint, so changing it affects them all.
                val blockPaints = PlayboardBlockPaints(
                    defaultWhiteFillPaint,
                    solidStrokePaint,
                    dashStrokePaint
                )
                val playboardBlock = PlayboardBlock(blockPaints = blockPaints)
                val textPaint = PlayboardDrawUtils.createTextPaintForPitch(context, pitch)
                val playboardBlockText =
                    CanvasText(pitch.noteName, textPaint = textPaint)
                val playboardEventContainer = PlayboardArrangementEvent(
                    dataDAO = event,
                    playboardBlock = playboardBlock,
                    playboardBlockText = playboardBlockText
                )
                arrangementEvents.add(playboardEventContainer)
            }
        }
    }


    /**
     * Draws the label text of a block
     */
    protected fun drawBlockTextOnCanvas(
        canvas: Canvas,
        textToDraw: String,
        xPosition: Float,
        yPosition: Float,
        textPaint: Paint
    ) {
        canvas.drawText(textToDraw, xPosition, yPosition, textPaint)
    }

    /**
     * Draws a block as a plain rectangle
     */
    protected fun drawRectOnCanvas(canvas: Canvas, blockRectF: RectF, blockPaint: Paint) {
        canvas.drawRect(blockRectF, blockPaint)
    }


    /**
     * Draws a block as a rectangle with rounded corners
     */
    protected fun drawRoundedRectOnCanvas(canvas: Canvas, blockRectF: RectF, blockPaint: Paint) {
        canvas.drawRoundRect(
            blockRectF,
            cornerRadius,
            cornerRadius,
            blockPaint
        )
    }

    override fun onArrangement(arrangement: Arrangement) {
        // Set at once so onTime stops posting frames while blocks are rebuilt.
        arrangementReady = false
        val arrangementNotes: List<ArrangementEvent> = arrangement.notes
        arrangement.let { arr ->

            schedulerProvider.io().scheduleDirect {
                run {
                    // The factor is set before any block is positioned with it.
                    _64thsToBeatConversionFactor =
                        tempoInterval().toSixtyFourths(arr.timeSignature).toDouble()

                    val lowest = Pitch.FACTORY.snapToPitch(arr.lowestPitch)
                    val highest = Pitch.FACTORY.snapToPitch(arr.highestPitch)

                    if (lowest != null && highest != null) {
                        val distance = lowest.distanceTo(highest)
                        val blockSize = pxFromDp(
                            context,
                            PlayboardViewConfigs.getBlockSizeFromRange(distance)
                        )
                        // 4 dp times 1.5, that is 6 dp between blocks.
                        val blockPadding = pxFromDp(context, 4f) * 1.5f
                        cornerRadius = pxFromDp(
                            context,
                            PlayboardViewConfigs.getRadiusFromRange(distance)
                        )
                        playboardLayout = NoteLayout(
                            lowest, highest, blockSize,
                            blockPadding
                        )
                    }

                    // Swaps the block list under the lock so a frame never sees a half-built list.
                    synchronized(drawingLock) {
                        arrangementEvents.clear()
                        arrangementNotes.forEach { event ->
                            createBlockForEvent(event)
                        }
                        heightsSet = false
                    }
                    // Set only after the blocks exist, so the first posted frame has something to
                    // draw.
                    arrangementReady = true
                }
            }
        }
    }

    // Reports the end of the previous run
    override fun onBeat(beat: BeatEvent) {
        if (beat.isEndOfSequence) {
            // For example, an end-of-sequence beat with runIndex 3 reports run 2.
            onSequenceEnd(beat.runIndex - 1)
        }
    }

    override fun onPause(isPaused: Boolean) {
        super.onPause(isPaused)
        isOnHold = true
    }

    override fun onResume() {
        super.onResume()
        isOnHold = false
    }

    override fun onStop() {
        // Pending frames are dropped and the looper ends; a quit HandlerThread cannot be started
        // again, so this controller renders no more frames.
        handler?.removeCallbacksAndMessages(null)
        handlerThread.quit()
        handler = null
    }

    fun setSurfaceHolder(surfaceHolder: SurfaceHolder) {
        // Stored at once so frames can render before surfaceCreated arrives.
        this.surfaceHolder = surfaceHolder
        surfaceHolder.addCallback(this)
    }

    fun subscribeToPlayboardLayoutChanges(): Observable<NoteLayout> {
        // Exposed as a plain Observable; subscribers get the latest layout immediately.
        return playboardLayoutObservable
    }

    companion object {
        const val MAX_FRAME_TIME_MS = 15
        const val FRAME_SYNC_ERROR_FRAME_THRESHOLD = 8
    }

    init {
        cornerRadius = pxFromDp(context, 10.0f)
        pixelsPerBeat = pxFromDp(context, 90.0f)
        this.defaultWhiteBackgroundColorInt = getColorIntFromString("FFFFFF");
        // The thread must be started before its looper is read for the Handler.
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        defaultWhiteFillPaint.style = Paint.Style.FILL
        defaultWhiteFillPaint.color =
            getColorIntFromString("FFFFFF")
    }
}
