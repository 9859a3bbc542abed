/*
 * Displays the levels in a RecyclerView and forwards level and activation-cue taps to the view
 * model. The base fragment's hooks create the binding and the event listener. setup builds an
 * empty adapter around that listener, and the observers then feed the adapter the view model's
 * level list and cue status. The latest list is also kept in levelsDataList so that tap positions
 * can be mapped back to a SimpleLevel. The scroll position is saved in onPause and restored in
 * onResume, while the clear hooks drop the adapter, listener and binding.
 */
package com.quaritor.learn.violin.view.content

import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.misc.IdlingResourceHelper
import util.hideLauncher
import util.showLauncherWithPadding
import app.nav.NavigationHolder
import app.network.UrlProvider
import app.ui.binding.LevelsBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.view.content.adapters.ActivationCueClicked
import com.quaritor.learn.violin.view.content.adapters.ContentAdapter
import com.quaritor.learn.violin.view.content.adapters.LevelClicked
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.widgets.AnimatedImageView
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueCardStatus
import com.quaritor.learn.violin.viewmodel.content.ContentLevelsViewModel
import javax.inject.Inject

class ContentLevelsFragment: BaseDaggerFragment<ContentLevelsViewModel>() {

    companion object {
        fun newInstance() = ContentLevelsFragment()
    }

    /**
     * Assigned by the allContent observer. selectedItem indexes into it, so it has to be set
     * before any level tap is handled.
     */
    private lateinit var levelsDataList: List<SimpleLevel>

    private var binding: LevelsBinding? = null
    /**
     * Both resolve through the binding, so they are null before initViewBindings and after
     * clearViewBindings.
     */
    private val bufferingImage: AnimatedImageView? get() = binding?.levelsBuffering
    private val recyclerView: RecyclerView? get() = binding?.levelsRecycler

    /**
     * Layout manager state is captured in onPause and re-applied in onResume so the list keeps its
     * scroll position.
     */
    private var recyclerManagerState: Parcelable? = null
    private var levelsAdapter : ContentAdapter? = null
    private var listEventListener: AppEventListener? = null

    @Inject
    lateinit var quaritorApi: UrlProvider

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_content
    }

    override fun clearListeners() {
        super.clearListeners()
        recyclerView?.adapter = null
        listEventListener = null
    }

    override fun clearReferences() {
        super.clearReferences()
        levelsAdapter?.clearReferences()
        levelsAdapter = null
        recyclerManagerState = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    override fun initListeners() {
        super.initListeners()
        listEventListener = object : AppEventListener {
            override fun onEvent(event: Event) {
                if(event is LevelClicked) {
                    selectedItem(event.position)

                } else if (event is ActivationCueClicked) {
                    handleActivationCueClicked()
                }
            }
        }
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = LevelsBinding.bind(view)
    }

    override fun onPause() {
        super.onPause()
        hideLauncher()
        recyclerManagerState = recyclerView?.layoutManager?.onSaveInstanceState()
    }

    override fun onResume() {
        super.onResume()
        // The dimension is a float pixel value, truncated to whole pixels before it is used as
        // padding.
        showLauncherWithPadding(resources.getDimension(R.dimen.design_bottom_navigation_height).toInt())
        recyclerView?.layoutManager?.onRestoreInstanceState(recyclerManagerState)
    }

    override fun onStop() {
        super.onStop()
        bufferingImage?.stopAnimation()
    }

    override fun setup() {
        super.setup()
        NavigationHolder.sharedNavigator?.logNamedEvent("viewLevels")
        // Incremented once per setup, while the allContent observer decrements on every emission,
        // including null ones.
        IdlingResourceHelper.incrementIdling()
        bufferingImage?.startAnimation()
        // The adapter starts empty, so rows appear only once allContent delivers a list. It
        // receives listEventListener now, so that listener must already be set for taps to reach
        // onEvent.
        levelsAdapter = ContentAdapter(arrayListOf(), listEventListener)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = levelsAdapter
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        observeAllCourses()
        observeForActivationCue()
    }

    override fun viewModel(): ContentLevelsViewModel {
        // Scoped to this fragment, not to its activity.
        return ViewModelProvider(this, viewModelFactory)[ContentLevelsViewModel::class.java]
    }

    private fun observeAllCourses() {
        viewModel.allContent.observe(viewLifecycleOwner) { dataList: List<SimpleLevel>? ->
            dataList?.let {
                levelsAdapter?.updateData(it)
                levelsDataList = it
                // The animation is paused only while the buffering view is visible, and onStop
                // stops it outright.
                if(bufferingImage?.visibility == View.VISIBLE) {
                    bufferingImage?.pauseAnimation()
                }
            }
            IdlingResourceHelper.decrementIdling()
        }
    }

    private fun observeForActivationCue() {
        viewModel.getActivationCueStatus().observe(viewLifecycleOwner) { status : ActivationCueCardStatus ->
            levelsAdapter?.activationCueStatusUpdated(status)
        }
    }

    private fun selectedItem(position: Int) {
        // Negative positions such as -1 are ignored; a position past the end still throws.
        if (position < 0) return
        val level = levelsDataList[position]
        viewModel.setLevelSelection(level)
        // Logged with the level title, or with an empty string when the title is null.
        NavigationHolder.sharedNavigator?.logEvent(
            "levelSelected",
            mapOf("name" to (level.title ?: "")))
    }

    private fun handleActivationCueClicked() {
        viewModel.activationCueClicked()
        NavigationHolder.sharedNavigator?.logEvent(
            "activationCue",
            mapOf("sourceType" to "homepage")
        )
    }
}
