/*
 * Drives a sheet-music web page for a lesson. It turns each lesson component's exercise into an
 * arrangement loaded into the SheetMusicController, passes on the rendered HTML, and sends
 * JavaScript command strings through LiveData for the view to run. The page reports note ids and
 * note top/bottom positions back through setNoteIds and setTopAndBottomDims, which feed
 * BehaviorSubjects. combineLatest joins those subjects with PracticeSession streams to move the
 * current-note highlight, color graded notes and publish the current note's bounds to the
 * ScreenBoundsRelay. Scale and measures-per-line are read from and written to persisted integers,
 * and scale plus the web view size become Verovio options.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import analytics.ExerciseAnalytics
import app.conductor.HoldReason
import app.conductor.PlaybackState
import app.conductor.PracticeSession
import app.conductor.ScreenBoundsRelay
import app.conductor.SheetMusicController
import app.music.ArrangementFactory
import app.music.ArrangementType as ArrangementEventType
import app.music.CountdownType
import app.music.UserNoteState
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getInt
import com.quaritor.learn.violin.model.state.setInt
import com.quaritor.learn.violin.music.components.SheetMusicComponent
import com.quaritor.learn.violin.music.model.Verovio
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.lessoncomponents.feedback.ArrangementNoteScreenBounds
import com.quaritor.learn.violin.view.lessoncomponents.sheetmusic.SheetMusicCommands
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONArray
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Holds a Context for string resources, persisted settings and dp-to-px conversion. When the
 * controller or session is null, the streams built on it are skipped.
 */
@SuppressLint("StaticFieldLeak")
class SheetMusicViewModel(
    private val context: Context,
    contentRepository: ContentManager?,
    private var stackDebouncer: StackDebouncer?,
    private var schedulerProvider: SchedulerProvider?,
    private var sheetMusicInteractiveExercise: SheetMusicController?,
    private var coreInteractiveExercise: PracticeSession?,
    private val exerciseLogger: ExerciseAnalytics,
    private val layoutBridge: ScreenBoundsRelay,
) : BaseLessonComponentViewModel(contentRepository) {

    /**
     * Only receives the HTML of RenderedState emissions, and getHtmlString hands out this mutable
     * instance as is.
     */
    private val htmlString = MutableLiveData<String>()

    /**
     * First used by setupViewConfig during init. It is seeded with the stored scale when that is
     * positive, else 150, so the combineLatest there always has a scale and waits only for
     * viewDimensions.
     */
    private val scaleInternalSubject: BehaviorSubject<Int> by lazy {
        BehaviorSubject.createDefault(
            context.getInt(QuaritorPersistenceKey.SHEET_MUSIC_SCALE)?.takeIf { it > 0 } ?: 150
        )
    }
    /**
     * Holds (width, height) as given by setWebviewLayout. It stays empty until the view reports
     * its size, which holds back any Verovio options.
     */
    private val viewDimensions: BehaviorSubject<Pair<Int, Int>> = BehaviorSubject.create()
    /**
     * Carries JavaScript strings for the view. Because postValue coalesces, only the latest string
     * reaches the observer if several are posted before it runs.
     */
    private val sheetMusicCommands: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Note element ids in the order the page listed them; a position in this list is looked up
     * with an arrangement index.
     */
    private val noteIdInternalSubject: BehaviorSubject<List<String>> = BehaviorSubject.create()
    /**
     * Vertical bounds in px for each element the page measured, in the page's order of notes,
     * rests and measure rests.
     */
    private val arrangementNoteBoundsInternalSubject: BehaviorSubject<List<ArrangementNoteScreenBounds>> =
        BehaviorSubject.create()
    /**
     * Index the highlight was last moved to. It drives both the bounds lookup and the re-measure
     * at index 0.
     */
    private val currentNoteIndexInternalSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    private val currentBpm: MutableLiveData<String> = MutableLiveData<String>()
    private val metronomeOnOffSwitch: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val sheetMusicMeasuresPerLine: MutableLiveData<Float> = MutableLiveData<Float>()
    private val sheetMusicMeasuresScale: MutableLiveData<Float> = MutableLiveData<Float>()

    /**
     * The view-side streams and shared subjects are wired first. Session subscriptions for tempo,
     * metronome and restart are only added from onComponentInternal, once a component arrives.
     */
    init {
        setupViewConfig()
        setupHtmlUpdates()
        setupSheetMusicCommands()
        setupSheetMusicConfig()
        lessonComponentInternal
            .subscribe { onComponentInternal(it) }
            .addTo(compositeDisposable)
    }

    /**
     * Moves the highlight to the element whose id sits at the session's current arrangement index.
     * If there is no session, the early return skips the whole subscription.
     */
    private fun currentNoteSubscriptions() {
        Observables.combineLatest(
            coreInteractiveExercise?.observeNoteScores()
                ?.filter { eventList ->
                    eventList.any {
                        // Keeps only batches holding a pitched event or a measure event that
                        // carries an index.
                        val type = it.type
                        type is ArrangementEventType.PitchedArrangement ||
                                (type is ArrangementEventType.MeasureArrangement && type.arrangementIndex != null)
                    }
                }
                ?.map { listEvents ->
                    // Arrangement index of the first note or rest among the events
                    val index = listEvents.indexOfFirst {
                        val type = it.type
                        type is ArrangementEventType.PitchedArrangement || type is ArrangementEventType.MeasureArrangement
                    }
                    // Uses the first pitched or measure event even when it has no index. For
                    // example, [Measure(null), Pitched(3)] yields -1, and the later filter drops
                    // the whole batch.
                    when (val type = listEvents[index].type) {
                        is ArrangementEventType.PitchedArrangement -> {
                            type.arrangementIndex
                        }
                        else -> {
                            (type as ArrangementEventType.MeasureArrangement).arrangementIndex ?: -1
                        }
                    }
                }
                ?.filter { it > -1 }
                ?.distinctUntilChanged()
                ?: return,
            noteIdInternalSubject
        )
            .observeOn(schedulerProvider?.io())
            .subscribe { pair: Pair<Int, List<String>> ->
                val index = pair.first
                val noteIdList = pair.second

                // An index past the known ids posts nothing and leaves
                // currentNoteIndexInternalSubject unchanged.
                noteIdList.getOrNull(index)?.let { noteId ->
                    sheetMusicCommands.postValue(
                        SheetMusicCommands.updateCurrentNoteToElementJSInjectFunction(noteId)
                    )
                    currentNoteIndexInternalSubject.onNext(index)
                }
            }
            ?.addTo(compositeDisposable)
    }

    /**
     * Annotated notes are colored back to black, while the other two states each get their own hex
     * fill color.
     */
    private fun getColorFromGradedUserNote(userNote: UserNoteState): String =
        when (userNote) {
            is UserNoteState.Annotated -> "black"
            is UserNoteState.Marked -> "#44D7B6"
            is UserNoteState.Flagged -> "#ED562A"
        }

    /**
     * Only components with an exercise are loaded. When the session has a position, it is written
     * into the arrangement's bpm before loadArrangement, and the session subscriptions are then
     * added for this component.
     */
    private fun onComponentInternal(lessonComponent: LessonComponentModel) {
        lessonComponent.exercise?.let {
            val arrangment = ArrangementFactory.buildSheetMusicArrangement(context, it, lessonComponent.identification.id)
            coreInteractiveExercise?.position?.let { pos ->
                arrangment.bpm = pos.toDouble()
            }
            sheetMusicInteractiveExercise?.loadArrangement(arrangment)
            setupExerciseSubscriptions()
        }
    }

    /**
     * Formats every value from observePositionSeconds with the sheet_music_tempo string resource
     * and posts it as the displayed tempo.
     */
    private fun setupBpmSubscription() {
        coreInteractiveExercise?.observePositionSeconds()?.subscribe {
            currentBpm.postValue(
                context.getString(R.string.sheet_music_tempo, it.toString())
            )
        }?.let {
            addDisposable(it)
        }
    }

    private fun setupExerciseSubscriptions() {
        setupBpmSubscription()
        subscribeToVisualMetronome()
        setupRestartSubscription()
    }

    /**
     * Other states are ignored, so htmlString keeps the last rendered page until a new render
     * arrives.
     */
    private fun setupHtmlUpdates() {
        sheetMusicInteractiveExercise?.getSheetMusicState()
            ?.observeOn(schedulerProvider?.io())
            ?.subscribe {
                if (it is SheetMusicComponent.SheetMusicState.RenderedState) {
                    htmlString.postValue(it.htmlString)
                }
            }?.let {
                addDisposable(it)
            }
    }

    /**
     * A RESET from this stream is what clears the page colors; requestRestart only asks the
     * session to reset its position.
     */
    private fun setupRestartSubscription() {
        coreInteractiveExercise?.observeBacktrackStateChanges()
            ?.subscribe {
                if (it == PlaybackState.RESET) {
                    resetUI()
                }
            }?.let {
                addDisposable(it)
            }
    }

    /**
     * Each of these subscribes to the shared subjects during init, before the page can report note
     * ids or bounds.
     */
    private fun setupSheetMusicCommands() {
        userNoteGradingSubscription()
        currentNoteSubscriptions()
        subscribeToArrangementBounds()
        subscribeToCurrentNoteIndex()
    }

    private fun setupSheetMusicConfig() {
        // Missing or non-positive stored values fall back to 150 here, matching the default used
        // for scaleInternalSubject.
        context.getInt(QuaritorPersistenceKey.SHEET_MUSIC_SCALE)?.takeIf { it > 0 }?.let {
            sheetMusicMeasuresScale.postValue(it.toFloat())
        } ?: let {
            sheetMusicMeasuresScale.postValue(
                150F
            )
        }

        // Measures per line defaults to 2. setMeasurePerLine is called with store false, so
        // startup applies the value to the controller without writing it back.
        context.getInt(QuaritorPersistenceKey.SHEET_MUSIC_MEASURES_PER_LINE)?.takeIf { it > 0 }?.let {
            sheetMusicMeasuresPerLine.postValue(it.toFloat())
            setMeasurePerLine(it, false)
        } ?: let {
            sheetMusicMeasuresPerLine.postValue(
                2F
            )

            setMeasurePerLine(
                2,
                false
            )
        }
    }

    /**
     * Re-fires when either the bounds list or the index changes. A fresh measurement after a
     * scroll therefore republishes the current note's bounds even when the index stays the same;
     * an index past the list publishes nothing.
     */
    private fun subscribeToArrangementBounds() {
        Observables.combineLatest(
            arrangementNoteBoundsInternalSubject,
            currentNoteIndexInternalSubject.distinctUntilChanged()
        ).subscribe { pair: Pair<List<ArrangementNoteScreenBounds>, Int> ->
            val arrangementBounds = pair.first
            // This value comes from currentNoteIndexInternalSubject and is used as a position in
            // the bounds list.
            val measureIndex = pair.second

            arrangementBounds.getOrNull(measureIndex)?.let { arrangementNoteScreenBounds ->
                currentNoteScreenBound(arrangementNoteScreenBounds)
            }
        }.addTo(compositeDisposable)
    }

    /**
     * Reacts to CountdownType values from observeAccuracy, and separately re-measures positions
     * whenever the highlight reaches index 0.
     */
    private fun subscribeToCurrentNoteIndex() {
        coreInteractiveExercise?.observeAccuracy()
            ?.distinctUntilChanged()?.subscribe { countdownType ->

                if (countdownType == CountdownType.Go) {
                    // At Go the page measures every note, rest and measure rest. It returns their
                    // tops and bottoms as two JSON arrays through the Android bridge, in the form
                    // setTopAndBottomDims parses.
                    sheetMusicCommands.postValue(
                        SheetMusicCommands.injectableFunction(
                            """
            
            (function() {                
                let notesList = document.querySelectorAll('.note,.rest,.mRest');
               
                let tops = Array.from(notesList, element => element.getBoundingClientRect().top);                
                let bottoms = Array.from(notesList, element => element.getBoundingClientRect().bottom);
                
                Android.onPrintOutNoteTopsAndBottoms(JSON.stringify(tops), JSON.stringify(bottoms));
            })();
        """
                        ))
                } else if (countdownType == CountdownType.One) {
                    // At One it posts the same script as clearNotesColorTrigger, as a raw
                    // javascript: string rather than through injectableFunction. The script sets
                    // notes to black, makes the current-note rectangle transparent, scrolls
                    // smoothly to the top, then calls Android.onScroll.
                    sheetMusicCommands.postValue(
                        """
            javascript:(function() {
    
                    var allNotesElements = document.querySelectorAll('.note');
                    allNotesElements.forEach(element => {
                    
                        element.setAttribute("fill","black");
                        element.setAttribute("stroke", "black");
                    });
                    
                    let rectContainer = document.getElementById("current-note-rect");  
                        
                    if(rectContainer !== null) {
                                                                     
                        rectContainer.setAttribute("fill", "transparent");
                        rectContainer.setAttribute("stroke", "transparent");
                                                                       
                    }
                    
                    window.scrollTo({
                      top: 0,
                      left: 0,
                      behavior: 'smooth'
                    });
                  
                  Android.onScroll();  
                  })();
                """
                    )
                }
            }?.addTo(compositeDisposable)


        // distinctUntilChanged makes this fire once each time the highlight moves onto the first
        // note, not on repeated 0 emissions.
        currentNoteIndexInternalSubject.distinctUntilChanged().subscribe {
            if (it == 0) {
                sheetMusicCommands.postValue(
                    SheetMusicCommands.injectableFunction(
                        """
            
            (function() {                
                let notesList = document.querySelectorAll('.note,.rest,.mRest');
               
                let tops = Array.from(notesList, element => element.getBoundingClientRect().top);                
                let bottoms = Array.from(notesList, element => element.getBoundingClientRect().bottom);
                
                Android.onPrintOutNoteTopsAndBottoms(JSON.stringify(tops), JSON.stringify(bottoms));
            })();
        """
                    ))


            }
        }.addTo(compositeDisposable)

    }

    /**
     * Each beat turns the switch on and schedules it off 200 ms later on the io scheduler, giving
     * one short flash per beat.
     */
    private fun subscribeToVisualMetronome() {
        coreInteractiveExercise?.observeMetronomeBeats()?.subscribe {
            metronomeOnOffSwitch.postValue(true)
            schedulerProvider?.io()?.scheduleDirect({
                metronomeOnOffSwitch.postValue(false)
            }, 200, TimeUnit.MILLISECONDS)
        }?.let {
            addDisposable(it)
        }
    }

    /**
     * Colors the note element of each graded pitched event. Because combineLatest is used, a new
     * id list re-emits the latest grade and recolors that note.
     */
    private fun userNoteGradingSubscription() {
        coreInteractiveExercise?.let { exercise ->
            Observables.combineLatest(exercise.observeNoteState(), noteIdInternalSubject)
                .observeOn(schedulerProvider?.io())
                .subscribe { pair: Pair<UserNoteState, List<String>> ->
                    val userNoteState = pair.first
                    val noteId = pair.second

                    // Measure events never get a color here.
                    val arrangementType = userNoteState.userNote.event.type
                    if (arrangementType is ArrangementEventType.PitchedArrangement &&
                        noteId != null
                    ) {
                        // A grade whose arrangement index is past the known ids is skipped, for
                        // example index 12 when only 10 ids are known.
                        noteId.getOrNull(arrangementType.arrangementIndex)?.let { id ->
                            val color = getColorFromGradedUserNote(userNoteState)
                            val script =
                                SheetMusicCommands.updateCurrentNoteFillToElementJSInjectFunction(
                                    id,
                                    color
                                )
                            sheetMusicCommands.postValue(script)
                        }
                    }
                }
        }?.addTo(compositeDisposable)
    }

    /**
     * Releases the controller's own subscriptions after the base class cleanup.
     */
    override fun clearReferences() {
        super.clearReferences()
        sheetMusicInteractiveExercise?.disposeSubscriptions()
    }

    /**
     * Observers are only notified when the value differs from the last one delivered.
     */
    fun observeSheetMusicMeasuresPerLine(): LiveData<Float> =
        sheetMusicMeasuresPerLine.distinctUntilChanged()

    fun observeSheetMusicMeasuresScale(): LiveData<Float> =
        sheetMusicMeasuresScale.distinctUntilChanged()

    /**
     * Re-measures note positions 500 ms after the call, so the page is read after the layout has
     * had time to move.
     */
    fun onScroll() {
        schedulerProvider?.computation()?.scheduleDirect(
            {
                sheetMusicCommands.postValue(
                    SheetMusicCommands.injectableFunction(
                        """
            
            (function() {                
                let notesList = document.querySelectorAll('.note,.rest,.mRest');
               
                let tops = Array.from(notesList, element => element.getBoundingClientRect().top);                
                let bottoms = Array.from(notesList, element => element.getBoundingClientRect().bottom);
                
                Android.onPrintOutNoteTopsAndBottoms(JSON.stringify(tops), JSON.stringify(bottoms));
            })();
        """
                    ))
            }, 500,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Applies the count to the controller's page layout. It is persisted only when store is true,
     * which is the default for calls from the view.
     */
    fun setMeasurePerLine(measureCount: Int, store: Boolean = true) {
        sheetMusicInteractiveExercise?.setPage(measureCount)
        if (store) {
            context.setInt(QuaritorPersistenceKey.SHEET_MUSIC_MEASURES_PER_LINE, measureCount)
        }
    }

    /**
     * Parses a JSON array of id strings on the io scheduler and publishes the whole list. Element
     * i becomes the id for arrangement index i.
     */
    fun setNoteIds(notesIdJsonString: String) {
        schedulerProvider?.io()?.scheduleDirect {
            val idJsonos = JSONArray(notesIdJsonString)
            val noteIds = ArrayList<String>()
            for (i in 0 until idJsonos.length()) {
                noteIds.add(i, idJsonos.getString(i))
            }
            noteIdInternalSubject.onNext(noteIds)
        }
    }

    /**
     * Clamps to at least 1, so 0 or -5 become 1, then feeds the Verovio options and persists the
     * value. A stored 1 passes the positive check on the next start.
     */
    fun setScale(webviewScale: Int) {
        val minScale = max(1, webviewScale)
        scaleInternalSubject.onNext(minScale)
        context.setInt(QuaritorPersistenceKey.SHEET_MUSIC_SCALE, minScale)
    }

    /**
     * Reads tops and bottoms as parallel arrays, counting by the length of tops. Each entry is
     * parsed from its string form ("12.5" gives 12.5F, while text that does not parse gives 0F),
     * then converted through pxFromDp before the full list is published.
     */
    fun setTopAndBottomDims(notesTopJsonString: String, notesBottomJsonString: String) {
        schedulerProvider?.io()?.scheduleDirect {
            val tops = JSONArray(notesTopJsonString)
            val bottoms = JSONArray(notesBottomJsonString)
            val boundingBoxes = ArrayList<ArrangementNoteScreenBounds>()

            for (i in 0 until tops.length()) {
                val top: Float = tops.getString(i).toFloatOrNull() ?: 0F
                val bottom: Float = bottoms.getString(i).toFloatOrNull() ?: 0F
                boundingBoxes.add(
                    i, ArrangementNoteScreenBounds(
                        context.pxFromDp(top),
                        context.pxFromDp(bottom)
                    )
                )
            }
            arrangementNoteBoundsInternalSubject.onNext(boundingBoxes)
        }
    }

    /**
     * Resets note fill and stroke to black, hides the current-note rectangle and scrolls to the
     * top. Afterwards it calls Android.onScroll.
     */
    private fun clearNotesColorTrigger() {
        sheetMusicCommands.postValue(
            """
            javascript:(function() {
    
                    var allNotesElements = document.querySelectorAll('.note');
                    allNotesElements.forEach(element => {
                    
                        element.setAttribute("fill","black");
                        element.setAttribute("stroke", "black");
                    });
                    
                    let rectContainer = document.getElementById("current-note-rect");  
                        
                    if(rectContainer !== null) {
                                                                     
                        rectContainer.setAttribute("fill", "transparent");
                        rectContainer.setAttribute("stroke", "transparent");
                                                                       
                    }
                    
                    window.scrollTo({
                      top: 0,
                      left: 0,
                      behavior: 'smooth'
                    });
                  
                  Android.onScroll();  
                  })();
                """
        )
    }

    /**
     * Hands the current note's vertical bounds to the shared relay.
     */
    private fun currentNoteScreenBound(arrangementNoteScreenBounds: ArrangementNoteScreenBounds) {
        layoutBridge.publishBounds(arrangementNoteScreenBounds)
    }

    private fun resetUI() {
        clearNotesColorTrigger()
    }

    /**
     * Rebuilds Verovio options whenever the scale or the view size changes. Nothing is sent until
     * setWebviewLayout has been called once.
     */
    private fun setupViewConfig() {
        Observables.combineLatest(scaleInternalSubject, viewDimensions)
            .observeOn(schedulerProvider?.io())
            .subscribe { pair: Pair<Int, Pair<Int, Int>> ->
                val scale = pair.first
                val width = pair.second.first
                val height = pair.second.second

                // Options takes height before width, while viewDimensions stores width first.
                val verolvio = Verovio.Options(height, width, scale)
                sheetMusicInteractiveExercise?.setOptions(verolvio)
            }
            .let {
                addDisposable(it)
            }
    }


    /**
     * Returns the mutable holder itself, not a read-only view.
     */
    fun getHtmlString() = htmlString
    /**
     * Calls pressHold with the reason matching the measures setting; holdForScaling does the same
     * for scaling.
     */
    fun holdForMeasures() {
        coreInteractiveExercise?.pressHold(HoldReason.sheetMusicMeasuresSetting)
    }

    fun holdForScaling() {
        coreInteractiveExercise?.pressHold(HoldReason.sheetmusicScaling)
    }

    /**
     * These only upcast, so callers get the same instances typed as LiveData.
     */
    fun observeCurrentBpm(): LiveData<String> = currentBpm as LiveData<String>
    fun observeMetronomeSwitch(): LiveData<Boolean> = metronomeOnOffSwitch as LiveData<Boolean>
    fun observeSheetMusicCommands(): LiveData<String> = sheetMusicCommands as LiveData<String>
    /**
     * Runs resetPosition on the io scheduler; the UI reset follows only if the session then emits
     * RESET.
     */
    fun requestRestart() {
        schedulerProvider?.io()?.scheduleDirect {
            coreInteractiveExercise?.resetPosition()
        }
    }

    /**
     * Parameters arrive as height then width but are stored as (width, height).
     */
    fun setWebviewLayout(webviewHeight: Int, webviewWidth: Int) {
        viewDimensions.onNext(Pair(webviewWidth, webviewHeight))
    }
}
