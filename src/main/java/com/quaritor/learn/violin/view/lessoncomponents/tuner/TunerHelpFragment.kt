/*
 * Lists the tuner help videos in a RecyclerView and plays a tapped one in a child ExoPlayer
 * dialog. The binding lives from onCreateView to onDestroyView. onViewCreated wires the adapter,
 * the layout manager and the exit tap, then submits the fixed TunerHelpVideos list. A tap resolves
 * the video's title, logs it through the view model, and passes the title and a URI to the dialog
 * as arguments. The URI comes from the assets folder or from UrlProvider, depending on
 * isStoredInAssets.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.UrlProvider
import app.ui.binding.TunerHelpBinding
import com.quaritor.learn.violin.model.content.TunerHelpVideo
import com.quaritor.learn.violin.model.content.TunerHelpVideos
import com.quaritor.learn.violin.view.content.adapters.TunerHelpAdapter
import com.quaritor.learn.violin.view.content.adapters.TunerHelpClickListener
import com.quaritor.learn.violin.view.core.ExoplayerDialogFragment
import com.quaritor.learn.violin.view.core.createChildFragment
import com.quaritor.learn.violin.viewmodel.lessoncomponents.TunerHelpViewModel
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class TunerHelpFragment : DaggerFragment() {

    /**
     * Filled by Dagger's injection in DaggerFragment before the lazy view model below first reads
     * it.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var quaritorApi: UrlProvider

    private val viewModel: TunerHelpViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(TunerHelpViewModel::class.java)
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window, each ?. access does
     * nothing.
     */
    private var binding: TunerHelpBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TunerHelpBinding.inflate(inflater, container, false)
        // Logged every time a view is created, including when the fragment returns from the back
        // stack.
        viewModel.logTunerHelpOpen()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared and the binding dropped so that the fragment holds no reference
        // to the destroyed view.
        binding?.tunerHelpExitPadding?.setOnClickListener(null)
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.tunerHelpExitPadding?.setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap builds a new dialog, created by class name through createChildFragment.
        val tunerHelpCallback = TunerHelpClickListener { tunerVideo ->
            val dialog = ExoplayerDialogFragment::class.java.canonicalName?.let {
                createChildFragment(it)
            } as ExoplayerDialogFragment?
            dialog?.apply {
                arguments = Bundle()
                arguments?.apply {
                    // Uses the context of the view captured in onViewCreated.
                    val videoTitle = view.context.getString(tunerVideo.resourceId)
                    this@TunerHelpFragment.viewModel.videoSelected(videoTitle)
                    // These are the same argument keys that MenuTunerFragment passes to the
                    // dialog.
                    putString("video_title", videoTitle)
                    putParcelable("video_name", createUriForVideo(tunerVideo))
                }
            }
            dialog?.show(childFragmentManager, "ExoplayerDialogFragment")
        }
        val tunerHelpAdapter = TunerHelpAdapter(tunerHelpCallback)
        binding?.tunerHelpRv?.adapter = tunerHelpAdapter
        binding?.tunerHelpExitPadding?.setOnClickListener {
            // The exit tap goes through the activity's back handling, so any registered back
            // callbacks decide what happens.
            activity?.onBackPressed()
        }
        val layoutManager = LinearLayoutManager(binding?.root?.context)
        binding?.tunerHelpRv?.layoutManager = layoutManager
        // The list is fixed, so it is submitted once per view creation.
        tunerHelpAdapter.submitList(TunerHelpVideos)
    }

    private fun createUriForVideo(tunerHelpVideo: TunerHelpVideo): Uri {
        val videoUri = if (tunerHelpVideo.isStoredInAssets) {
            // Play this from the local (assets/) resources
            Uri.parse("asset:///${tunerHelpVideo.videoName}")
        } else {
            // Resolve the remote location through the API
            quaritorApi.buildAssetUri(tunerHelpVideo.videoName)
        }
        return videoUri
    }

    companion object {

        fun newInstance(): TunerHelpFragment {

            val fragment = TunerHelpFragment()
            return fragment
        }
    }
}
