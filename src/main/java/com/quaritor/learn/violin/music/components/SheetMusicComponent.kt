/*
 * Loads an arrangement's MusicXML, lays it out and renders it into an HTML page, and publishes the
 * result as loading and rendered states. Data moves through chained BehaviorSubjects. A local or
 * downloaded file path goes into downloadedPathSubject, where it is combined with the
 * measures-per-line count and formatted into layoutPathSubject. That path is then combined with
 * the render options and turned into SVG by Verovio. Nothing renders until setRenderOptions has
 * been called once, because the options subject starts empty. Download and render failures show a
 * toast and fall back to LoadingState.
 */
package com.quaritor.learn.violin.music.components

import android.content.Context
import android.widget.Toast
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.audio.AssetDownloader
import com.quaritor.learn.violin.music.model.Verovio
import app.music.Arrangement
import app.music.SheetMusicFormatter
import observers.ResultObserver
import app.conductor.Conductor
import app.conductor.HoldReason
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import logging.AppLogger
import schedulers.SchedulerProvider
import java.util.UUID

class SheetMusicComponent(private var context: Context,
                          schedulerProvider: SchedulerProvider,
                          private var assetDownloader: AssetDownloader,
                          conductor: Conductor,
                          val verovio: Verovio,
                          val xmlParser: SheetMusicFormatter): ArrangementComponent(schedulerProvider, conductor) {

    /**
     * Has no initial value, so the combineLatest in setupVerovio waits until setRenderOptions
     * supplies one.
     */
    private val optionsSubject: BehaviorSubject<Verovio.Options> = BehaviorSubject.create()
    private val stateSubject: BehaviorSubject<SheetMusicState> = BehaviorSubject.create()
    private val downloadedPathSubject: BehaviorSubject<String> = BehaviorSubject.create()
    private val layoutPathSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Starts at one measure per line, so formatting can begin as soon as a path arrives without
     * any setMeasuresPerLine call.
     */
    private val measurePerLineSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(1)

    /**
     * Wires the subscriptions before any arrangement or options can be pushed into the subjects.
     */
    init {
        setupLineFormatting()
        setupVerovio()
    }

    private fun setupLineFormatting() {
        // distinctUntilChanged applies only to the count: repeating the same count does not
        // reformat, but every new downloaded path does. formatFile runs on the io scheduler, and a
        // null result leaves the previous layout path in place.
        addDisposable(
            Observables.combineLatest(measurePerLineSubject.distinctUntilChanged(), downloadedPathSubject)
                .observeOn(schedulerProvider.io())
                .subscribe { (measuresPerLine, downloadPath) ->
                    xmlParser.formatFile(SheetMusicFormatter.FormatOptions(measuresPerLine, downloadPath))?.let {
                        layoutPathSubject.onNext(it)
                    }
                }
        )
    }

    private fun setupVerovio() {
        // Runs again whenever either the options or the layout path changes, and each run starts a
        // fresh loadSVG call.
        addDisposable(Observables.combineLatest(optionsSubject, layoutPathSubject)
           .observeOn(schedulerProvider.io())
           .subscribe { (options, downloadPath) ->
               AppLogger.log("Setup verovio")
               verovio.loadSVG(options, downloadPath)
                   .observeOn(schedulerProvider.computation())
                   .subscribe(
                       {
                            // Wraps the SVG in a page. Here $it is Kotlin interpolation of the
                            // SVG, while $(function(){...}) stays literal jQuery because a
                            // parenthesis cannot start a template name. On load, the page adds one
                            // transparent rectangle sized from the first note or rest and colours
                            // all notes black. It then calls the page's Android object with every
                            // note and rest id, and with their top and bottom positions, as JSON
                            // arrays.
                            val svgString = """
        <!DOCTYPE html>
        <html>
            <head>
                <title>Sheet Music</title>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <script type="text/javascript" src="jquery-3.6.0.min.js"></script>                
                
               
            <script>               
                
                
            
                $(function(){
    
                    var firstChildSVG = document.getElementsByTagName("svg")[1];
                    var svg = document.querySelectorAll('.note,.rest')[0];
                    let noteBox = svg.getBBox();
                    
                    let width = noteBox.width + 125;
                    let height = noteBox.height + 350;
                    let xOffset = 62;
                    let yOffset = 175;

                    let x = noteBox.x - xOffset;
                    let y = noteBox.y - yOffset;
                    
                    let svgNS = "http://www.w3.org/2000/svg";
                                       
                    let currentNoteRect = document.getElementById("current-note-rect");  
                        
                    if(currentNoteRect !== null) {
                                                                     
                        currentNoteRect.setAttribute("fill", "transparent");
                        currentNoteRect.setAttribute("stroke", "transparent");
                                                                       
                    } else {
                        let rectContainer = document.createElementNS(svgNS, "g");
                        rectContainer.setAttribute("id","current-note");
                               
                        let rect = document.createElementNS(svgNS, "rect");                   
                        rect.setAttribute("x", x);
                        rect.setAttribute("id","current-note-rect");
                        rect.setAttribute("y", y);
                        rect.setAttribute("width", width);
                        rect.setAttribute("height", height);
                        rect.setAttribute("fill", "transparent");
                        rect.setAttribute("stroke", "transparent");
    
                        rectContainer.appendChild(rect);
                                     
                        firstChildSVG.firstElementChild.insertBefore(rectContainer, firstChildSVG.firstElementChild.firstElementChild);                
                    }                                             
                });                                        
        
                
            
                $(function(){
    
                 var allNotesElements = document.querySelectorAll('.note');
                    allNotesElements.forEach(element => {
                    
                        element.setAttribute("fill","black");
                        element.setAttribute("stroke", "black");
                    });              
                });                               
         
        
                                                                
            </script>
        
       
            </head>
            <body>
                $it
                
            <script>
       
                
            
            (function() {                
                let notesList = document.querySelectorAll('.note,.rest,.mRest');
               
                let list = Array.from(notesList, element => element.getAttribute("id"));
                Android.onPrintOutAllIds(JSON.stringify(list));
            })();
        
                
            
            (function() {                
                let notesList = document.querySelectorAll('.note,.rest,.mRest');
               
                let tops = Array.from(notesList, element => element.getBoundingClientRect().top);                
                let bottoms = Array.from(notesList, element => element.getBoundingClientRect().bottom);
                
                Android.onPrintOutNoteTopsAndBottoms(JSON.stringify(tops), JSON.stringify(bottoms));
            })();
        
               
            </script>
        
        
            </body>
            
        </html>
    """

                           notifyState(SheetMusicState.RenderedState(svgString))
                       },
                       {
                           AppLogger.logError(it)
                           reportDownloadFailure()
                           notifyState(SheetMusicState.LoadingState)
                       })
           })
    }


    /**
     * Exposes the subject read-only, and a new subscriber immediately receives the latest state.
     */
    val stateObservable: Observable<SheetMusicState>
        get() = stateSubject

    private fun emitState(sheetMusicState: SheetMusicState) {
        stateSubject.onNext(sheetMusicState)
    }

    /**
     * An arrangement without a MusicXML filename loads nothing and leaves the current sheet as it
     * is.
     */
    override fun onArrangement(arrangement: Arrangement) {
        super.onArrangement(arrangement)
        arrangement.musicXmlFilename?.let {
            loadSheetMusic(it)
        }
    }

    fun setRenderOptions(options: Verovio.Options)  {
        optionsSubject.onNext(options)
    }

    private fun loadSheetMusic(asset: String) {
        AppLogger.log("Sheet music asset $asset")

        if(asset.startsWith("file://")) {
            schedulerProvider.io().scheduleDirect {
                notifyDownloadSuccess(asset.removePrefix("file://"))
            }
        } else {
            // Builds a random target name with the hyphens removed, e.g.
            // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
            var fileName = UUID.randomUUID().toString()
            fileName = fileName.replace("-", "")

            downloadSheetMusic(
                AssetDownloader.Request(
                    AssetDownloader.Type.SHEET_MUSIC,
                    asset,
                    fileName
                ))
        }
    }

    /**
     * If download fails, show the download error
     */
    private fun reportDownloadFailure() {
        AppLogger.error("Sheetmusic download failure")

        // Posts the toast to the main thread because the callers run on background schedulers such
        // as io and computation.
        schedulerProvider.mainThread().scheduleDirect {
            showDownloadError()
        }
    }

    private fun showDownloadError() {
        Toast.makeText(context, R.string.sheetmusic_download_error_string, Toast.LENGTH_SHORT).show()
    }

    private fun downloadSheetMusic(request: AssetDownloader.Request) {
        // Sends the hold request before the download starts. scheduleRequest is later called with
        // the same reason on both success and error.
        conductor.sendRequest(HoldReason.sheetMusicDownloading)
        assetDownloader.downloadAssetForRequest(request).subscribe(object: ResultObserver<AssetDownloader.Response>() {
            override fun onSuccess(response: AssetDownloader.Response) {
                super.onSuccess(response)
                val success = response as AssetDownloader.Response.Success
                notifyDownloadSuccess(success.downloadedFilePath)
            }

            // Logs the error and passes it to retryDownload.
            override fun onError(error: Throwable) {
                super.onError(error)
                AppLogger.logError(error)
                retryDownload()
            }
        })
    }

    /**
     * Shows the loading state and the error toast, then makes the same scheduleRequest call that
     * follows a successful download.
     */
    private fun retryDownload() {
        notifyState(SheetMusicState.LoadingState)
        reportDownloadFailure()

        conductor.scheduleRequest(HoldReason.sheetMusicDownloading)
    }

    private fun notifyDownloadSuccess(downloadedFilePath: String) {
        AppLogger.log("Download success $downloadedFilePath")

        // Feeds the formatting pipeline built in setupLineFormatting.
        downloadedPathSubject.onNext(downloadedFilePath)
        conductor.scheduleRequest(HoldReason.sheetMusicDownloading)
    }

    private fun notifyState(sheetMusicState: SheetMusicState) {
        // Emits on the single scheduler rather than on the caller's thread, whichever thread
        // reports the state.
        schedulerProvider.single().scheduleDirect {
            emitState(sheetMusicState)
        }

    }

    /**
     * A new count reformats the current file, but the same count again is ignored.
     */
    fun setMeasuresPerLine(measurePerLine: Int) {
        measurePerLineSubject.onNext(measurePerLine)
    }

    /**
     * Consumers see either LoadingState or a RenderedState that carries the complete HTML page.
     */
    sealed class SheetMusicState {
        class RenderedState(val htmlString: String): SheetMusicState()
        object LoadingState: SheetMusicState()
    }
}
