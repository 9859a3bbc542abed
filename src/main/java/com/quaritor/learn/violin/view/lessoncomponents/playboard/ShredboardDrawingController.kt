package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import app.conductor.Conductor
import app.music.ArrangementEvent
import app.music.ArrangementType
import app.music.FrequencyEvent
import app.music.NoteLayout
import app.music.Pitch
import app.music.PitchName
import kotlin.math.roundToInt
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.pxFromDp
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import schedulers.SchedulerProvider
import kotlin.Pair

/**
 * Draws the shredboard from the bottom up: lesson blocks, on-pitch heard-frequency blocks, the
 * left pitch labels, the heard-frequency trail and the live indicator.
 */
class ShredboardDrawingController(
    context :Context,
    schedulerProvider: SchedulerProvider,
    conductor: Conductor)
    : AbstractPlayboardDrawingController(
    context,
    schedulerProvider,
    conductor
) {



    /**
     * Stays 0 until both bpm and originalBeatWindow are known, and with capacity 0
     * addFrequencyEvent drops every event as soon as it is queued.
     */
    private val frequencyEventsCapacity = AtomicInteger()
    private var activeFrequencyEventBlocks = ArrayList<PlayboardBlock>()
    private var leftSideBlocks = ArrayList<PlayboardGravityPath>()
    private var leftSideBlockTexts = ArrayList<CanvasText>()
    val pitchNameToFrequencyPaintMap = HashMap<PitchName, Paint>()
    val defaultBlueBackgroundColorInt = getColorIntFromString("#F0F5FA")

    //TODO: move these to a parent class on new branch
    val distinctPitches = HashSet<Pitch>()
    val shredBoardRectF = RectF()
    val frequencyEventRectF = RectF()

    var currentContinuousFrequencyHeardPath  = AtomicReference(SegmentedPath())

    val currentHeardFrequencyPoint = AtomicReference(CanvasPoint())
    val currentHeardFrequencyPaint = Paint()

    val frameSyncException = FrameSyncException("ShredboardDrawingController")

    //TODO: delete
    var frequencyEventBeatEnd = 0.0
    var frequencyEventBeatStart = 0.0

    //TODO: do we broadcast even the frequencies that are not on pitch? Should there be another queue for off pitch?
    private var frequencyEvents = ConcurrentLinkedQueue<PlayboardArrangementEvent<Pair<FrequencyEvent, PointF>>>()

    private fun addFrequencyPointToHistory(x: Float, y: Float) {

        // The path is changed in place. The set puts the same instance back, so the draw thread's
        // reference already sees the change.
        val segmentPath = currentContinuousFrequencyHeardPath.get()
        segmentPath.addPoint(x, y)

        currentContinuousFrequencyHeardPath.set(segmentPath)

    }

    private fun clearFrequencyEventHistory() {

        val segmentPath = currentContinuousFrequencyHeardPath.get()
        segmentPath.clear()

        currentContinuousFrequencyHeardPath.set(segmentPath)

    }

    /**
     * This creates the paints per note, only once on load.
     */
    private fun createFrequencyEventPaintMap(){

        //TODO: can this be a pre-created set of paints versus creating them on demand?
        distinctPitches.forEach { pitch ->

            val frequencyEventPaint = PlayboardDrawUtils.createSolidFillPaintForPitch(pitch)
            pitchNameToFrequencyPaintMap[pitch.name] = frequencyEventPaint

        }

    }

    private fun createLeftSideBlocks(layout: NoteLayout){

        leftSideBlocks.clear()
        leftSideBlockTexts.clear()

        //TODO: associate an ALPHA with roles, so that if it off pitch it renders slightly transparent.
        //could this be shader?
        distinctPitches.forEach { pitch ->

            //TODO: should be a function of backgroundGradientEndX in circles or other size.
            val leftSideWidth = layout.width * 0.30f
            val bounds = layout.getPitchBounds(pitch)
            val leftSideHeight = layout.blockHeight

            val gravityPaths = PlayboardDrawUtils.createRightGravityPaths(0f, bounds.top, leftSideWidth, cornerRadius,
                leftSideHeight
            )

            val pitchPaint = PlayboardDrawUtils.createSolidFillAndStrokePaintForPitch(pitch)
            val gravityPath = PlayboardGravityPath(gravityPaths, pitchPaint)

            leftSideBlocks.add(gravityPath)

            val textPaint = PlayboardDrawUtils.createTextPaintForPitch(context, pitch, "FFFFFF")

            // Centers the label horizontally inside the left strip, which is 30% of the layout
            // width.
            val xPos = leftSideWidth/2f - textPaint.measureText(pitch.noteName)/2f
            // Ascent is negative, so subtracting half of (descent + ascent) puts the text's visual
            // middle on the block's center line.
            val yPos = bounds.top + leftSideHeight/2f - (textPaint.descent()+textPaint.ascent())/2f

            val leftSideText = CanvasText(pitch.noteName, xPos, yPos , textPaint)
            leftSideBlockTexts.add(leftSideText)

        }


    }

    private fun disableCurrentHeardFrequencyDrawing(){
        val frequencyPoint = currentHeardFrequencyPoint.get()
        frequencyPoint.shouldDraw = false
        currentHeardFrequencyPoint.set(frequencyPoint)
    }

    private fun drawBlocks(canvas: Canvas){

        //TODO: rename activeDrawingBlocks
        activeEvents.forEach { event ->

            shredBoardRectF.set(event.playboardBlock.leftPixel, event.playboardBlock.topPixel,
                event.playboardBlock.rightPixel, event.playboardBlock.bottomPixel)

            // The white fill goes first so the pitch outline is drawn over it and stays visible.
            drawRoundedRectOnCanvas(canvas, shredBoardRectF, defaultWhiteFillPaint)
            drawRoundedRectOnCanvas(canvas, shredBoardRectF, event.playboardBlock.blockPaints.solidStrokePaint)

        }

    }

    private fun drawFrequencyIndicator(canvas: Canvas){
        val frequencyPoint = currentHeardFrequencyPoint.get()

        if (frequencyPoint.shouldDraw) {

            canvas.drawCircle(frequencyPoint.pointF.x, frequencyPoint.pointF.y, frequencyPoint.radius, currentHeardFrequencyPaint)
        }

    }

    private fun drawFrequencyIndicatorHistory(canvas: Canvas){

        val segmentPath = currentContinuousFrequencyHeardPath.get()

        //TODO: is this thread safe? I think so, since changing the color of the path is atomic.
        //TODO: this could be faster with a pointer, also very small performance improvement with a few nanosecond delay.
            canvas.drawPath(segmentPath.path, segmentPath.pathPaint)
    }

    private fun drawLeftSideBlocks(canvas: Canvas){

        //TODO: test threading for these.
        leftSideBlocks.forEach { gravityPath ->

            canvas.drawPath(gravityPath.path, gravityPath.pathPaint)

        }

        //TODO: should not generate a collection here
        leftSideBlockTexts.forEach { canvasText ->

            canvas.drawText(canvasText.noteText, canvasText.xPosition, canvasText.yPosition, canvasText.textPaint)

        }

    }

    //TODO: implemented as latch versus callback?
    private fun drawOnPitchFrequencyEvents(canvas: Canvas) {

        //Runs in the draw thread, new map should be constructed elsewhere.

        //TODO: this could be improved to draw from a "live events" collection ONLY if the view is booted up with an event stream.
        activeFrequencyEventBlocks.forEach { frequencyEventBlock ->

            frequencyEventRectF.set(
                frequencyEventBlock.leftPixel, frequencyEventBlock.topPixel,
                frequencyEventBlock.rightPixel, frequencyEventBlock.bottomPixel
            )

            drawRectOnCanvas(canvas, frequencyEventRectF, frequencyEventBlock.blockPaints.solidPaint)
        }

    }
    private fun endLastFrequencySegmentAndStartNewSegment() {

        //TODO: test atomic replacement.
        val segmentPath = currentContinuousFrequencyHeardPath.get()

        segmentPath.startNewSegment()

        currentContinuousFrequencyHeardPath.set(segmentPath)

    }

    private fun setLastHeardFrequencyPoint(coords: PointF){

        //TODO: user SpecificCircle instead?

        val frequencyPoint = currentHeardFrequencyPoint.get()
        // The value is the radius. Since x is the layout width, moving left by one radius puts the
        // circle's right edge on the view edge.
        val diameter = frequencyPoint.radius
        frequencyPoint.pointF.set(coords.x - diameter , coords.y)
        frequencyPoint.shouldDraw = true

        currentHeardFrequencyPoint.set(frequencyPoint)

    }

    /**
     * Only this method takes the lock. addFrequencyEvent offers and polls without it.
     */
    @Synchronized
    private fun updateFrequencyEventHistoryCapacity(){

        val bpm = baseArrangement?.bpm ?: return
        val beatWindow = originalBeatWindow ?: return

        // At 120 bpm this gives 120 * 0.016 / 60 = 0.032 beats per sample, so a window of 8 beats
        // keeps 8 * 0.7 / 0.032 = 175 events.
        val secondsPerSample = 0.016
        val beatsPerFrequencySample = (bpm * secondsPerSample / 60)
        val beatWindowSize = abs(beatWindow.second - beatWindow.first)

        //This is so this queue is a few samples less than the size of the window, to save a couple allocations in the queue
        val beatsToStore = (beatWindowSize * 0.7 / beatsPerFrequencySample).roundToInt()
        frequencyEventsCapacity.set(beatsToStore)

        //TODO: do this without an array.

        val eventsArr = frequencyEvents.toTypedArray()

        //If the volume is backed up, beyond events should be thrown away
        val culledEventsArr = eventsArr.takeLast(beatsToStore.coerceAtLeast(0))
        // Between clear and addAll, a concurrent reader can see an empty queue.
        frequencyEvents.clear()
        frequencyEvents.addAll(culledEventsArr)

    }

    private fun updateFrequencyEventsBasedModels(beatWindow: Pair<Double, Double>) {

        //Update pitch frequency blocks

        activeFrequencyEventBlocks.clear()

        // The history is rebuilt from the whole queue on every window update, so the old points
        // must go first or each point would repeat.
        clearFrequencyEventHistory()

        //TODO: object pool for the tweening values.
        //TODO: only render latest X events since bpm could be higher, parameterize lookahead from here later on.
        //Update the events so they have the right pixels.
        val eventsList = frequencyEvents.toTypedArray()

        for (event in eventsList){

            //TODO: consider making this a single pair and tween method that accepts two targets for one event.

            frequencyEventBeatStart = event.dataDAO.first.timeEvent.beatInRun
            frequencyEventBeatEnd = frequencyEventBeatStart + event.dataDAO.first.timeEvent.dBeats

            // With the window starting at -8, an event starting at beat -2 and 100 px per beat
            // lands at (-2 - -8) * 100 = 600 px.
            val leftPixel = (frequencyEventBeatStart - beatWindow.first) * pixelsPerBeat
            val rightPixel = (frequencyEventBeatEnd - beatWindow.first) * pixelsPerBeat

            val isRest = event.dataDAO.first.pitch == null

            if (!isRest) {

                val midPoint = (leftPixel + rightPixel) / 2.0

                // Only on-pitch events get a filled block. Off-pitch ones still add a trail point
                // below.
                if (event.dataDAO.first.onPitch) {

                    event.playboardBlock.leftPixel = leftPixel.toFloat()
                    event.playboardBlock.rightPixel = rightPixel.toFloat()

                    activeFrequencyEventBlocks.add(event.playboardBlock)
                }

                // The trail point sits at the block's horizontal midpoint and at the y recorded
                // when the frequency was heard.
                addFrequencyPointToHistory(midPoint.toFloat(), event.dataDAO.second.y)

            } else {

                // A rest breaks the line, so the trail shows a gap over silence instead of joining
                // the notes on either side.
                endLastFrequencySegmentAndStartNewSegment()

            }

        }

    }

    fun addFrequencyEvent(frequencyEvent: FrequencyEvent){

        // Events that arrive before any layout exists are dropped, because y cannot be computed
        // without it.
        val playboardLayout = this.playboardLayout ?: return

        val playboardBlock = PlayboardBlock()
        val frequencyPoint = PointF()

        val pitch = frequencyEvent.pitch

        if (pitch != null) {

            if (frequencyEvent.onPitch) {
                val pitchYBounds = playboardLayout.getPitchBounds(pitch)

                // A pitch missing from distinctPitches when the map was built falls back to the
                // white fill.
                val frequencyEventPaint = pitchNameToFrequencyPaintMap[pitch.name]
                    ?: defaultWhiteFillPaint

                playboardBlock.topPixel = pitchYBounds.top
                playboardBlock.bottomPixel = pitchYBounds.bottom
                // Paint.set copies the attributes into the block's own paint, so the shared map
                // entry is never changed.
                playboardBlock.blockPaints.solidPaint.set(frequencyEventPaint)
            }

            frequencyPoint.x = playboardLayout.width
            frequencyPoint.y = playboardLayout.frequencyToY(frequencyEvent.heardFrequency)

            setLastHeardFrequencyPoint(frequencyPoint)

        } else {

            disableCurrentHeardFrequencyDrawing()
        }

        // While on hold the indicator still follows the sound, but nothing is queued for the trail
        // or the blocks.
        if (!isOnHold){

            val playboardArrangementEvent = PlayboardArrangementEvent (
                Pair(frequencyEvent, frequencyPoint), playboardBlock)

            frequencyEvents.offer(playboardArrangementEvent)

            // ConcurrentLinkedQueue.size walks the whole queue, so each check costs time linear in
            // the queue length.
            while (frequencyEvents.size > frequencyEventsCapacity.get()){

                //TODO: potential for out of bounds exception here? This should just defer to java exception handler.
                frequencyEvents.poll()
            }

        }

    }

    //TODO: there also needs to be one for GlobalArrangements, not just INSTRUMENTS
    override fun createBlockForEvent(event: ArrangementEvent) {

        super.createBlockForEvent(event)

        // A non-pitched arrangement type fails this cast with a ClassCastException.
        val instrumentArrangement = event.type as ArrangementType.PitchedArrangement

        instrumentArrangement.pitch?.let {
            distinctPitches.add(it)
        }

    }

    override fun initBeatWindow(pixelWindow: Double) {

        //TODO: how does this affect the BPM with acceleration/deceleration events?
        val initialStartWindowPosition = pixelWindow / pixelsPerBeat * -1
        val initialEndWindowPosition = 0.0

        originalBeatWindow = Pair(initialStartWindowPosition, initialEndWindowPosition)

        updateFrequencyEventHistoryCapacity()

    }

    override fun onDraw(canvas: Canvas) {

        //This is rendered from the bottom up, beginning with the block, then the frequency events,
        // then the sides, then the indicators and history.
        drawBlocks(canvas)

        //TODO: move this into draw blocks.
        drawOnPitchFrequencyEvents(canvas)

        drawLeftSideBlocks(canvas)

        drawFrequencyIndicatorHistory(canvas)

        drawFrequencyIndicator(canvas)

    }

    override fun onPlayboardLayout(playboardLayout: NoteLayout) {

        super.onPlayboardLayout(playboardLayout)

        //TODO: expose this in viewmodel.
        val yTopPadding = 2 * currentHeardFrequencyPoint.get().radius
        playboardLayout.layoutPadding = yTopPadding

        // Left-side blocks and paints are built only for pitches already gathered by
        // createBlockForEvent. A pitch added later gets neither.
        createLeftSideBlocks(playboardLayout)

        createFrequencyEventPaintMap()

    }

    override fun onPrime() {

        super.onPrime()

        updateFrequencyEventHistoryCapacity()
    }

    override fun onSequenceEnd(index: Int) {

        super.onSequenceEnd(index)

        // Queued events and the trail are both dropped so the next sequence starts with no
        // leftover history.
        clearFrequencyEvents()
        clearFrequencyEventHistory()

    }

    override fun paintBackground(canvas: Canvas) {
        canvas.drawColor(defaultBlueBackgroundColorInt)

    }

    private fun clearFrequencyEvents(){

        frequencyEvents.clear()

    }

    override fun updateGameModelsForBeatWindow(beatWindow: Pair<Double, Double>) {

        super.updateGameModelsForBeatWindow(beatWindow)

        updateFrequencyEventsBasedModels(beatWindow)

    }

    init {

        //Set up the paints for the heard frequency indicator and its history path.

        currentHeardFrequencyPaint.style = Paint.Style.FILL
        currentHeardFrequencyPaint.color = getColorIntFromString("0A6F6C")

        val frequencyPoint = currentHeardFrequencyPoint.get()
        // With an 8 dp radius, the trail stroke set below is 4 dp wide.
        val radius = pxFromDp(context, 8f)
        frequencyPoint.radius = radius

        currentHeardFrequencyPoint.set(frequencyPoint)

        val segmentPath = currentContinuousFrequencyHeardPath.get()
        val frequencyHeardPaint = segmentPath.pathPaint
        frequencyHeardPaint.style = Paint.Style.STROKE
        frequencyHeardPaint.strokeWidth = currentHeardFrequencyPoint.get().radius * 0.5f
        frequencyHeardPaint.color = getColorIntFromString("0A6F6C")

        currentContinuousFrequencyHeardPath.set(segmentPath)

    }

}
