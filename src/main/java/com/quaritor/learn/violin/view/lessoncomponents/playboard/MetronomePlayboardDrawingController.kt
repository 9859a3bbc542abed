/*
 * Renders a playboard by outlining each active event's block with its dashed stroke paint, then
 * drawing the event's note text and, when requested, a thick pulse line at the left edge. A thin
 * line at the same edge is painted once into the background canvas. Calling showMetronome raises
 * an atomic flag, and drawMetronome honours that flag for three draws before clearing it.
 * initBeatWindow turns the playboard width into a beat range.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.conductor.Conductor
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.pxFromDp
import logging.AppLogger
import schedulers.SchedulerProvider
import kotlin.Pair
import java.util.concurrent.atomic.AtomicBoolean

class MetronomePlayboardDrawingController(
    context: Context,
    schedulerProvider: SchedulerProvider,
    conductor: Conductor,
) : AbstractPlayboardDrawingController(context, schedulerProvider, conductor) {

    /**
     * It is atomic so that showMetronome can raise the flag while drawMetronome reads and clears
     * it.
     */
    private var showMetronomeTap =  AtomicBoolean(false)
    val metronomeBackgroundPaint = Paint()
    val metronomeBackgroundPaintTap = Paint()
    val playBoardRectF = RectF()
    var metronomeFrameCount = 0
    val frameSyncException = FrameSyncException("MetronomePlayboardDrawingController")

    init {
        AppLogger.log("alex debug metronome drawing controller init")
        metronomeBackgroundPaint.strokeWidth = pxFromDp(context, 5f)
        metronomeBackgroundPaint.color = getColorIntFromString("#D9E6F4")

        metronomeBackgroundPaintTap.strokeWidth = pxFromDp(context, 20f)

        metronomeBackgroundPaintTap.color = getColorIntFromString("#D9E6F4")
    }

    private fun drawBlocks(canvas: Canvas) {
        for (arrangementEvent in activeEvents) {
            val block = arrangementEvent.playboardBlock
            // One RectF is reused for every block rather than allocating a new one on each draw.
            playBoardRectF.set(block.leftPixel, block.topPixel, block.rightPixel, block.bottomPixel)
            drawRoundedRectOnCanvas(canvas, playBoardRectF, block.blockPaints.dashedStrokePaint)
        }
    }

    private fun drawMetronome(canvas: Canvas) {
        if(showMetronomeTap.get()) {
            canvas.drawLine(0f, 0f, 0f, canvas.height.toFloat(), metronomeBackgroundPaintTap)
            // Counts draws while the pulse is shown. On the third draw both the flag and the count
            // reset, so one showMetronome call shows the pulse for three draws, and a repeat call
            // mid-pulse does not restart the count.
            metronomeFrameCount++
            if(metronomeFrameCount == 3){
                showMetronomeTap.set(false)
                metronomeFrameCount = 0
            }
        }
    }

    private fun drawText(canvas: Canvas) {
        for (arrangementEvent in activeEvents) {
            val blockText = arrangementEvent.playboardBlockText
            drawBlockTextOnCanvas(
                canvas,
                blockText.noteText,
                blockText.xPosition,
                blockText.yPosition,
                blockText.textPaint
            )
        }
    }

    fun showMetronome(){
        showMetronomeTap.set(true)
    }

    override fun initBeatWindow(playboardWidth: Double) {
        // Gives the window length in beats. For example, a 1000 px playboard at 250 pixelsPerBeat
        // gives (0.0, 4.0).
        val beatWindowDuration = playboardWidth/pixelsPerBeat
        originalBeatWindow = Pair(0.0, beatWindowDuration)
    }


    override fun onDraw(canvas: Canvas) {
        // The call order sets the stacking, so text lands over the blocks and the pulse line lands
        // over both.
        drawBlocks(canvas)
        drawText(canvas)
        drawMetronome(canvas)
    }

    override val TAG: String get() {
        return "MetronomeController"
    }

    override fun paintBackground(backgroundCanvas: Canvas) {
        super.paintBackground(backgroundCanvas)
        backgroundCanvas.drawLine(
            0f, 0f, 0f, backgroundCanvas.height.toFloat(),
            metronomeBackgroundPaint
        )
    }

}
