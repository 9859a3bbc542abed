/*
 * Hosts a WebView that shows sheet music HTML from the view model, plus two sliders that set
 * measures per line and scale. Each base-fragment hook does one part of the work. initViewBindings
 * fills binding and setup enables JavaScript and registers the bridge as "Android". initListeners
 * builds the slider listeners, attachListeners registers them, and setupObservers links the bridge
 * and LiveData. LiveData sends whole pages through loadDataWithBaseURL and script commands through
 * loadUrl, while the page answers through the bridge. clearListeners and clearViewBindings undo
 * this, and the WebView is destroyed at the end.
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.ui.binding.SheetMusicBinding

import com.google.android.material.slider.Slider
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.lessoncomponents.BaseLessonComponentFragment
import com.quaritor.learn.violin.viewmodel.lessoncomponents.SheetMusicViewModel

import logging.AppLogger
import javax.inject.Inject

class SheetMusicFragment : BaseLessonComponentFragment<SheetMusicViewModel>() {

    /**
     * Set in initViewBindings and cleared in clearViewBindings. Every view getter below reads
     * through it, so outside that window they all return null and each use is a safe call.
     */
    private var binding: SheetMusicBinding? = null

    /**
     * These listener fields are kept so that clearListeners removes the same instances that
     * attachListeners added.
     */
    private var measureNumSliderTouchListener: Slider.OnSliderTouchListener? = null

    private var measureChangeListener: Slider.OnChangeListener? = null

    private var scaleSliderTouchListener: Slider.OnSliderTouchListener? = null

    private var scaleChangeListener: Slider.OnChangeListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * One bridge per fragment instance. Its view model link is set in setupObservers and dropped
     * in clearWebview.
     */
    @SuppressLint("StaticFieldLeak")
    private val androidJSInterface: AndroidJsInterface = AndroidJsInterface()

    override fun viewModel(): SheetMusicViewModel {
        // Built through the injected factory and scoped to this fragment's ViewModelStore.
        return ViewModelProvider(this, viewModelFactory).get(SheetMusicViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_sheet_music
    }

    private val measuresPerLine: Slider?
        get() = binding?.measureNumSlider

    private val scale: Slider?
        get() = binding?.scaleSlider

    private val sheetMusicView: WebView?
        get() = binding?.sheetMusicWebView

    private val tempoIndicator: TextView?
        get() = binding?.tempo

    private inner class SheetMusicWebViewClient : WebChromeClient() {

        /**
         * Sends page console output to AppLogger with its line number. Returning true marks the
         * message as handled.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            AppLogger.log(
                "robin " + consoleMessage?.message()
                        + ", line "
                        + consoleMessage?.lineNumber()
            )

            return true
        }
    }
    /**
     * Each let skips a listener that initListeners has not built yet, so this only has an effect
     * after initListeners has run.
     */
    private fun attachMeasureListeners() {
        measureNumSliderTouchListener?.let { measuresPerLine?.addOnSliderTouchListener(it) }
        measureChangeListener?.let { measuresPerLine?.addOnChangeListener(it) }
    }

    private fun attachScaleListeners() {
        scaleSliderTouchListener?.let { scale?.addOnSliderTouchListener(it) }
        scaleChangeListener?.let { scale?.addOnChangeListener(it) }
    }

    /**
     * Removing the root's children detaches the WebView from the hierarchy first. The bridge is
     * then cut from the view model and unregistered, so callbacks during teardown reach nothing.
     * destroy comes last because the WebView is unusable after it.
     */
    private fun clearWebview() {
        // Clear views
        binding?.root?.removeAllViews()
        androidJSInterface.removeSheetMusicViewModel()

        sheetMusicView?.removeJavascriptInterface("Android")
        sheetMusicView?.reload()
        sheetMusicView?.removeAllViews()
        sheetMusicView?.destroy()
    }

    private fun measureNumSliderListeners() {
        // Only user drags reach the view model. Values written by observeSheetMusicConfig arrive
        // with fromUser false and are ignored, which prevents a loop. The float is truncated, so
        // 3.0 becomes 3.
        measureChangeListener =
            Slider.OnChangeListener { slider, value, fromUser -> if (fromUser) viewModel.setMeasurePerLine(value.toInt()) }

        // A drag is bracketed: the view model holds when the touch starts and is asked to restart
        // when it ends.
        measureNumSliderTouchListener = object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                viewModel.holdForMeasures()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                viewModel.requestRestart()
            }
        }
    }

    private fun observeHtmlString() {
        viewModel.getHtmlString().observe(viewLifecycleOwner, Observer {
            // With the js asset folder as the base URL, relative script references in the HTML
            // resolve there. No history URL is given.
            sheetMusicView?.loadDataWithBaseURL(
                "file:///android_asset/js/",
                it,
                "text/html",
                "utf-8",
                null
            )
        })

        viewModel.observeSheetMusicCommands().observe(viewLifecycleOwner, Observer {
            // Each emitted string goes straight to loadUrl against the page that is currently
            // loaded.
            sheetMusicView?.loadUrl(it)
        })
    }

    private fun observeSheetMusicConfig() {
        viewModel.observeSheetMusicMeasuresPerLine().observe(viewLifecycleOwner, Observer {
            // Setting value fires the change listeners with fromUser false. The value must fit the
            // slider's range and step, or Slider throws.
            measuresPerLine?.value = it
        })

        viewModel.observeSheetMusicMeasuresScale().observe(viewLifecycleOwner, Observer {
            scale?.value = it
        })
    }

    private fun scaleSliderListeners() {
        // Mirrors the measures slider: hold on touch start, restart on release.
        scaleSliderTouchListener = (object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                viewModel.holdForScaling()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                viewModel.requestRestart()
            }
        })

        scaleChangeListener =
            Slider.OnChangeListener { slider, value, fromUser ->
                if (fromUser) {
                    AppLogger.log("fromUser " + value)
                    viewModel.setScale(value.toInt())
                }
            }
    }

    /**
     * Consumes only ACTION_MOVE, so the page cannot scroll while down and up events still reach it
     * for taps. Then it registers the slider listeners that initListeners built.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun attachListeners() {
        super.attachListeners()

        // Disable the scroll
        sheetMusicView?.setOnTouchListener { _, event ->
            event.action == MotionEvent.ACTION_MOVE
        }
        attachScaleListeners()
        attachMeasureListeners()
    }

    override fun clearListeners() {
        super.clearListeners()

        // Null sliders or listeners turn each removal into a no-op.
        sheetMusicView?.setOnTouchListener(null)
        scaleChangeListener?.let { scale?.removeOnChangeListener(it) }
        scaleSliderTouchListener?.let { scale?.removeOnSliderTouchListener(it) }
        measureChangeListener?.let { measuresPerLine?.removeOnChangeListener(it) }
        measureNumSliderTouchListener?.let { measuresPerLine?.removeOnSliderTouchListener(it) }
    }

    override fun clearViewBindings() {
        super.clearViewBindings()

        // Runs before binding is cleared, because every getter clearWebview uses reads through
        // binding.
        clearWebview()
        binding = null
    }

    override fun initListeners() {
        super.initListeners()

        // Only creates the listener objects; nothing is registered until attachListeners.
        scaleSliderListeners()
        measureNumSliderListeners()
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = SheetMusicBinding.bind(view)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setup() {
        super.setup()

        // The page sees interfaces from addJavascriptInterface only after its next load, so this
        // must happen before HTML is loaded.
        sheetMusicView?.settings?.javaScriptEnabled = true
        sheetMusicView?.webChromeClient = SheetMusicWebViewClient()
        sheetMusicView?.addJavascriptInterface(androidJSInterface, "Android")

        // Disable the ability to focus
        sheetMusicView?.isFocusable = false
        sheetMusicView?.isFocusableInTouchMode = false

        // Passes height, then width. A WebView before its first layout reports 0, and a null
        // WebView also falls back to 0, giving (0, 0).
        viewModel.setWebviewLayout(sheetMusicView?.height ?: 0, sheetMusicView?.width ?: 0)
    }

    override fun setupObservers() {
        super.setupObservers()

        // Page callbacks that arrive before this line are dropped by the bridge's null checks.
        androidJSInterface.setSheetMusicViewModel(viewModel)
        observeHtmlString()
        observeTempoChanges()
        observeVisualTaps()
        observeSheetMusicConfig()
    }

    private fun observeTempoChanges() {
        viewModel.observeCurrentBpm().observe(viewLifecycleOwner, Observer {
            tempoIndicator?.text = it
        })
    }

    private fun observeVisualTaps() {
        viewModel.observeMetronomeSwitch().observe(viewLifecycleOwner, Observer {
            // The switch state toggles the label's enabled look instead of hiding it.
            tempoIndicator?.isEnabled = it
        })
    }

    companion object {
        fun newInstance(): SheetMusicFragment {
            return SheetMusicFragment()
        }
    }
}
