/*
 * A minimal fragment built on BaseDaggerFragment. It gets its view model from an injected factory,
 * binds its views in initViewBindings and unbinds them in clearViewBindings. On each view model
 * emission it rewrites the example text from its current value.
 */
package com.quaritor.learn.violin.view.core.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quaritor.learn.violin.R
import app.ui.binding.ExampleTextBinding
import javax.inject.Inject
import parsing.NumberParser

class TemplateFragment : BaseDaggerFragment<TemplateViewModel>() {
  /**
   * Only non-null between initViewBindings and clearViewBindings, so it is read with safe calls.
   */
  private var binding: ExampleTextBinding? = null

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  override fun fragmentLayoutId(): Int = R.layout.fragment_template

  /**
   * Scoped to this fragment through the injected factory; the base class calls this only once,
   * through its lazy delegate.
   */
  override fun viewModel(): TemplateViewModel = ViewModelProvider(this, viewModelFactory).get(TemplateViewModel::class.java)

  override fun initListeners() {
    super.initListeners()
  }

  override fun attachListeners() {
    super.attachListeners()
  }

  override fun setup() {
    super.setup()
  }

  override fun clearListeners() {
    super.clearListeners()
  }

  override fun clearReferences() {
    super.clearReferences()
  }

  override fun clearViewBindings() {
    super.clearViewBindings()
    binding = null
  }

  override fun initViewBindings(view: View) {
    super.initViewBindings(view)
    binding = ExampleTextBinding.bind(view)
  }

  override fun setupObservers() {
    super.setupObservers()
    // The emitted state is not read; each emission parses the current text and replaces it with
    // the string form of a one-element list holding the parse result.
    viewModel.observeExampleUILogic().observe(viewLifecycleOwner) { uiState ->
      binding?.exampleText?.text?.let { text ->
        val somethingValue: List<Any> = listOf(NumberParser.parse(text))

        binding?.exampleText?.text = somethingValue.toString()
      }
    }
  }

  companion object {
    fun newInstance(): TemplateFragment = TemplateFragment()
  }
}
