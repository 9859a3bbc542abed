/*
 * Shows the view model's attribution sources as radio buttons, lets the user pick one and
 * optionally type an explanation, then submits or skips. The view model supplies the source list
 * and a flag for showing the text field. Each new source list clears the radio group and rebuilds
 * it, with every button tagged with its AttributionSource. Picking a source enables continue and
 * reports the choice to the view model, and continue sends the checked button's tag with the typed
 * text. All view access goes through attributionBinding, set in initViewBindings and nulled in
 * clearViewBindings, so calls made while it is null do nothing.
 */
package com.quaritor.learn.violin.view.onboarding

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.AttributionBinding
import app.ui.binding.AttributionRadioBinding
import com.google.android.material.radiobutton.MaterialRadioButton
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.onboarding.AttributionSource
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.keyboard.hideKeyboard
import com.quaritor.learn.violin.view.core.keyboard.showKeyBoard
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.viewmodel.onboarding.AttributionViewModel
import javax.inject.Inject
import presentation.AttributionPresentation

class AttributionFragment : BaseDaggerFragment<AttributionViewModel>() {

    private var attributionBinding: AttributionBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun fragmentLayoutId(): Int = R.layout.fragment_attribution

    override fun viewModel() =
        ViewModelProvider(this, viewModelFactory).get(AttributionViewModel::class.java)

    /**
     * Empties the group so a new source list replaces the old buttons instead of being appended
     * after them.
     */
    private fun clearSources() {
        attributionBinding?.sourcesGroup?.removeAllViews()
    }

    /**
     * One params object is shared by every button in a list: 312 by 48 dp and centred
     * horizontally, with 4 dp above and below, passed through pxFromDp and truncated by toInt.
     */
    private fun createRadioButtonLayoutParams(context: Context): RadioGroup.LayoutParams {
        val width = context.pxFromDp(312f).toInt()
        val height = context.pxFromDp(48f).toInt()
        return RadioGroup.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = context.pxFromDp(4f).toInt()
            bottomMargin = context.pxFromDp(4f).toInt()
        }
    }

    private fun continueListener() {
        attributionBinding?.continueAttribution?.setOnClickListener {
            attributionBinding?.apply {
                // When nothing is checked the id is -1 (View.NO_ID), so findViewById returns null
                // and nothing is submitted.
                val selectedSourceId = sourcesGroup.checkedRadioButtonId
                // The safe cast also yields null when the tag is not an AttributionSource, which
                // skips submission.
                val selectedSource =
                    sourcesGroup.findViewById<MaterialRadioButton>(selectedSourceId)
                        ?.tag as? AttributionSource
                // The typed text is sent whether or not the field is visible, and it may be empty.
                val answer = inputOtherExplain.text.toString()
                if (selectedSource != null) {
                    viewModel.submitAnswer(selectedSource, answer)
                }
            }
        }
    }

    /**
     * The source is kept in the button's tag, where the selection and continue listeners read it
     * back.
     */
    private fun inflateRadioButtonForAttribution(
        context: Context, attribution: AttributionPresentation): MaterialRadioButton {
        val radioButton = AttributionRadioBinding.inflate(LayoutInflater.from(context))
            .root.apply {
                text = attribution.label
                tag = attribution.source
            }
        return radioButton
    }

    private fun listenForKeyboardDone() {
        attributionBinding?.apply {
            inputOtherExplain.setOnEditorActionListener { view, actionId, _ ->
                return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(view)
                    view.clearFocus()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun observeInputFieldVisibility() {
        // One flag drives both the field's visibility, using GONE when hidden, and the
        // showKeyBoard call.
        viewModel.observeInputFieldVisibility().observe(viewLifecycleOwner, { show ->
            attributionBinding?.inputOtherExplain?.setVisibility(show, InvisibilityMode.GONE)
            attributionBinding?.inputOtherExplain?.showKeyBoard(show)
        })
    }

    private fun observeSources() {
        viewModel.observeSources().observe(viewLifecycleOwner, { sources ->
            clearSources()
            showSources(sources)
        })
    }

    private fun radioGroupSelectionListener() {
        attributionBinding?.apply {
            sourcesGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
                attributionBinding?.continueAttribution?.isEnabled = checkedId != -1
                // A missing view gives a null tag, which the is-check skips, so the view model
                // hears only real sources.
                radioGroup.findViewById<MaterialRadioButton>(checkedId)
                    ?.tag
                    .let { tag ->
                        if (tag is AttributionSource) {
                            viewModel.attributionSourceSelected(tag)
                        }
                    }
            }
        }
    }

    private fun showSources(sources: List<AttributionPresentation>) {
        // A null context, when the fragment is not attached, means no buttons are added.
        context?.let { context ->
            val layoutParams = createRadioButtonLayoutParams(context)
            sources.forEach { attribution ->
                val inflated = inflateRadioButtonForAttribution(context, attribution)
                attributionBinding?.sourcesGroup?.addView(inflated, layoutParams)
            }
        }
    }

    private fun skipListener() {
        attributionBinding?.apply {
            skipAttribution.setOnClickListener {
                viewModel.skipSelected()
            }
        }
    }

    /**
     * The base listeners are attached first, then the four listeners for this screen.
     */
    override fun attachListeners() {
        super.attachListeners()
        radioGroupSelectionListener()
        continueListener()
        skipListener()
        listenForKeyboardDone()
    }

    /**
     * Unregisters each of the four listeners set in attachListeners, after the base cleanup.
     */
    override fun clearListeners() {
        super.clearListeners()
        attributionBinding?.apply {
            sourcesGroup.setOnCheckedChangeListener(null)
            continueAttribution.setOnClickListener(null)
            skipAttribution.setOnClickListener(null)
            inputOtherExplain.setOnEditorActionListener(null)
        }
    }

    override fun clearReferences() {
        super.clearReferences()
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        // Once this is null, every null-safe binding access in the listeners and observers becomes
        // a no-op.
        attributionBinding = null
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        attributionBinding = AttributionBinding.bind(view)
    }

    override fun setupObservers() {
        super.setupObservers()
        observeSources()
        observeInputFieldVisibility()
    }

    companion object {
        fun newInstance() = AttributionFragment()
    }
}
