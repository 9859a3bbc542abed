/*
 * Shows one level's screen: a header with title, counts, colors and two progress badges, two side
 * images, and a list of the level's courses, all driven by LiveData on LevelViewModel. Views are
 * reached through a binding that exists only between initViewBindings and clearViewBindings, so
 * every view access is null-safe and becomes a no-op outside that window. setup builds an empty
 * adapter and attaches it, and setupObservers registers three observers that fill the header,
 * images and list. A row click is resolved by position against the last course list received, and
 * is then passed to the view model and logged.
 */
package com.quaritor.learn.violin.view.content

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nav.NavigationHolder
import app.network.UrlProvider
import app.ui.binding.LevelScreenBinding
import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.view.content.adapters.LevelAdapter
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.RecyclerViewClickListener
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.widgets.ProgressBadgeWidget
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.viewmodel.content.LevelViewModel
import javax.inject.Inject

class LevelFragment : BaseDaggerFragment<LevelViewModel>() {
    /**
     * Set in initViewBindings and cleared in clearViewBindings; every view accessor below reads
     * through it, so none keeps a view after the binding is dropped.
     */
    private var binding: LevelScreenBinding? = null
    /**
     * Created empty in setup; rows appear only when observeSimpleCompositions delivers a list.
     */
    private var levelAdapter: LevelAdapter? = null
    /**
     * Holds the same list last given to the adapter, so a click position maps to the course shown
     * in that row.
     */
    private lateinit var courseData: List<SimpleCourse>
    private val mPicasso = Picasso.get()

    @Inject
    lateinit var quaritorApi: UrlProvider

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Getters rather than stored views, so each access reflects the current binding and returns
     * null once it is cleared.
     */
    private val artistSongText: TextView?
        get() = binding?.artistSongText
    private val levelDoneProgress: ProgressBadgeWidget?
        get() = binding?.levelDoneProgress
    private val levelHeaderColor: View?
        get() = binding?.levelHeaderColor
    private val levelNumber: TextView?
        get() = binding?.levelNumber
    private val medalsEarnedProgress: ProgressBadgeWidget?
        get() = binding?.medalsEarnedProgress
    private val levelName: TextView?
        get() = binding?.levelName
    private val levelRecyclerView: RecyclerView?
        get() = binding?.levelRecyclerView
    private val violinImageLeft: AppCompatImageView?
        get() = binding?.violinImageLeft
    private val violinImageRight: AppCompatImageView?
        get() = binding?.violinImageRight

    override fun fragmentLayoutId(): Int = R.layout.fragment_level

    companion object {
        fun newInstance() = LevelFragment()
    }

    override fun attachListeners() {
        super.attachListeners()
        binding?.homeButtonClick?.setOnClickListener {
            viewModel.homeButtonClicked()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        // Removing the home listener and detaching the adapter drops the references that views
        // hold to this fragment's lambdas.
        levelAdapter?.clearReferences()
        binding?.homeButtonClick?.setOnClickListener(null)
        levelRecyclerView?.adapter = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = LevelScreenBinding.bind(view)
    }

    override fun setup() {
        super.setup()
        // The click listener passed here sends every row click to selectedItem.
        levelAdapter = LevelAdapter(ArrayList(), recyclerViewClickListener, quaritorApi)
        levelRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = levelAdapter
        }
        // Logged on each setup call; nothing is logged when sharedNavigator is null.
        NavigationHolder.sharedNavigator?.logNamedEvent(
            "viewCourses"
        )
    }

    override fun setupObservers() {
        super.setupObservers()
        observeCurrentLevel()
        observeLeftRightImage()
        observeSimpleCompositions()
    }

    override fun viewModel(): LevelViewModel {
        // Scoped to this fragment, so the same LevelViewModel instance survives view recreation
        // within it.
        return ViewModelProvider(this, viewModelFactory)[LevelViewModel::class.java]
    }


    //region observe
    private fun observeCurrentLevel() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; an update is
        // skipped entirely when there is no context.
        viewModel.currentLevelData.observe(viewLifecycleOwner) { level ->
            context?.let { context ->
                val levelTitlePrefix = context.getString(R.string.level_with_input)
                // Converts the zero-based index for display: index 0 is shown as 1, and index 4 as
                // 5.
                val levelTitle = String.format(levelTitlePrefix, level.index + 1)
                levelNumber?.text = levelTitle
                levelName?.text = level.title
                val subtitlePrefix = context.getString(R.string.artist_and_songs)
                // Fills the two placeholders with the artist count first and the course count
                // second.
                val subtitle =
                    String.format(subtitlePrefix, level.numOfArtists, level.numOfCourses)
                artistSongText?.text = subtitle
                levelDoneProgress?.setProgressNumbers(
                    level.coursesCompleted,
                    level.numOfCourses
                )
                medalsEarnedProgress?.setProgressNumbers(
                    level.medalsEarned,
                    level.totalMedals
                )
                // When the level is completed, the badge image is shown and the count text is
                // hidden; INVISIBLE keeps its layout space so the badge does not shift.
                levelDoneProgress?.showBadgeImage(level.isCompleted)
                levelDoneProgress?.viewBinding?.let {
                    it.progressText.setVisibility(
                        !level.isCompleted,
                        InvisibilityMode.INVISIBLE
                    )
                }
                // The medals badge follows the same rule, keyed on mastery instead of completion.
                val isMastered = level.isMastered
                medalsEarnedProgress?.showBadgeImage(isMastered)
                medalsEarnedProgress?.viewBinding?.let {
                    it.progressText.setVisibility(
                        !isMastered,
                        InvisibilityMode.INVISIBLE
                    )
                }
                // Only the completion badge takes the outline color; the header color string is
                // converted to a color int first.
                levelDoneProgress?.setProgressForegroundColor(level.outlineColorString)
                levelHeaderColor?.setBackgroundColor(getColorIntFromString(level.headerColorString))
            }
        }
    }

    private fun observeLeftRightImage() {
        viewModel.womanAnimalData.observe(viewLifecycleOwner) {
            // Each side image loads independently from its own URL in the same update.
            mPicasso.safeLoad(it.leftImageUrl).into(
                violinImageLeft,
            )
            mPicasso.safeLoad(it.rightImageUrl).into(
                violinImageRight,
            )
        }
    }

    private fun observeSimpleCompositions() {
        viewModel.allCompositionData.observe(
            viewLifecycleOwner,
        ) { list: List<SimpleCourse> ->
            levelAdapter?.updateData(list)
            // Updated after the adapter, so both hold the same list by the time a row can be
            // tapped.
            courseData = list
        }
    }
    //endregion

    //region Private
    private fun selectedItem(position: Int) {
        // A position outside the list returns early, with no selection and no log.
        val selectedItem = courseData.getOrNull(position) ?: return
        viewModel.courseSelected(selectedItem)
        val extraProps =
            mapOf(
                Pair("name", selectedItem.courseTitle ?: "")
            )
        NavigationHolder.sharedNavigator?.logEvent("courseSelected", extraProps)
    }

    private val recyclerViewClickListener: RecyclerViewClickListener<String> =
        object : RecyclerViewClickListener<String> {
            // The course is resolved from position alone, against courseData.
            override fun onRecyclerViewItemClicked(view: View, position: Int, item: String) {
                selectedItem(position)
            }
        }
    //endregion
}
