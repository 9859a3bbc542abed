/*
 * Hosts the playboard lesson screen: it binds the layout and hands the holders of its two
 * SurfaceViews to PlayboardViewModel, so the view model draws on them rather than this fragment.
 * The views are read through binding, so setSurfaceViewHolders only has an effect after
 * initViewBindings has run and before clearViewBindings nulls the binding.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.graphics.PixelFormat
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentPlayboardBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.lessoncomponents.BaseLessonComponentFragment
import com.quaritor.learn.violin.viewmodel.lessoncomponents.PlayboardViewModel
import javax.inject.Inject

class PlayboardFragment: BaseLessonComponentFragment<PlayboardViewModel>() {

    private val TAG = "PlayboardFragment"

    companion object {
        fun newInstance(): PlayboardFragment {
            return PlayboardFragment()
        }
    }

    /**
     * Holds a value only between initViewBindings and clearViewBindings; setting it to null drops
     * the references to the views.
     */
    private var binding: FragmentPlayboardBinding? = null

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_playboard
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * viewModelFactory must be injected before this runs, or the lateinit access throws; the
     * provider is scoped to this fragment, so repeated calls return the same instance.
     */
    override fun viewModel(): PlayboardViewModel {
        return ViewModelProvider(this, viewModelFactory)[PlayboardViewModel::class.java]
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = FragmentPlayboardBinding.bind(view)
    }

    override fun setupObservers() {
        super.setupObservers()
        setSurfaceViewHolders()
    }

    private fun setSurfaceViewHolders() {
        getPlayboardSurfaceView()?.apply {
            viewModel.setPlayboardHolder(this.holder)
            // A translucent format gives the surface an alpha channel, so whatever is beneath
            // shows through wherever nothing is drawn.
            this.holder.setFormat(PixelFormat.TRANSLUCENT)
        }

        getShredboardSurfaceView()?.apply {
            viewModel.setShredboardHolder(this.holder)
            this.holder.setFormat(PixelFormat.TRANSLUCENT)
        }
    }

    private fun getPlayboardSurfaceView(): SurfaceView? {
        return binding?.playboardSurface
    }

    private fun getShredboardSurfaceView(): SurfaceView? {
        return binding?.shredboardSurface
    }
}
