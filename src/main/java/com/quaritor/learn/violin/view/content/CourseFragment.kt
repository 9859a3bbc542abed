/*
 * Shows one course screen: header and artist images, title, medal state, two progress widgets, a
 * colour-tinted gradient, a call-to-action line for the next suggested lesson, and a list of
 * lesson categories. Each piece is fed by its own CourseViewModel LiveData observer bound to
 * viewLifecycleOwner, and writes to views through getters that read the nullable binding. Once
 * clearViewBindings drops the binding, those getters return null and updates do nothing. Taps on a
 * list item and on the call-to-action both end in the view model's lessonSelected. attachListeners
 * wires the clicks, and clearListeners undoes them and detaches the adapter.
 */
package com.quaritor.learn.violin.view.content

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.proto.api.content.actionString
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.view.content.adapters.LessonCategoryAdapter
import com.quaritor.learn.violin.view.core.CustomTypefaceSpan
import com.quaritor.learn.violin.view.core.RecyclerViewClickListener
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.viewmodel.content.CourseViewModel

import app.ui.binding.LessonCompletionBinding

import javax.inject.Inject

import logging.AppLogger

import app.nav.NavigationHolder

import app.network.UrlProvider

class CourseFragment : BaseDaggerFragment<CourseViewModel>() {

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_course
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mPicasso: Picasso

    @Inject
    lateinit var quaritorApi: UrlProvider

    /**
     * Set in initViewBindings and cleared in clearViewBindings; every view getter at the bottom of
     * the class goes through it.
     */
    private var binding: LessonCompletionBinding? = null

    /**
     * Created empty in setup; observeCategories later pushes the real categories into it.
     */
    private var compositionAdapter: LessonCategoryAdapter? = null

    /**
     * Routes list item taps to the same selection path that the call-to-action uses.
     */
    private val recyclerViewClickListener: RecyclerViewClickListener<SimpleLesson> =
        object : RecyclerViewClickListener<SimpleLesson> {
            override fun onRecyclerViewItemClicked(
                v: View,
                position: Int,
                itemData: SimpleLesson
            ) {
                selectedLesson(itemData)
            }
        }

    private fun selectedLesson(lesson: SimpleLesson) {
        getViewModel().lessonSelected(lesson)
    }

    /**
     * Each observer uses viewLifecycleOwner, so updates stop when the view is destroyed, even if
     * the fragment itself lives on.
     */
    override fun setupObservers() {
        super.setupObservers()
        observeSimpleComposition()
        observeCompositionColors()
        observeCategories()
        observeNextSuggestedLesson()
    }


    private fun observeCategories() {
        getViewModel().getCategories().observe(viewLifecycleOwner, Observer { categories ->
            compositionAdapter?.updateData(categories)
        })
    }

    /**
     * Three evenly spaced stops, white followed by mainColor twice, so the white fades into the
     * course colour over the first half and stays solid below that; if the background is not a
     * GradientDrawable, the safe cast skips the update.
     */
    private fun observeCompositionColors() {
        getViewModel().getCurrentCourseColors().observe(viewLifecycleOwner, Observer { colors ->
            (gradientBackground?.background as? GradientDrawable)?.colors =
                intArrayOf(
                    getColorIntFromString("FFFFFF"),
                    getColorIntFromString(colors.mainColor),
                    getColorIntFromString(colors.mainColor)
                )
        })
    }

    /**
     * Until the suggested-lesson observer fires, a tap on the call-to-action selects this
     * default-constructed lesson.
     */
    private var nextSuggestLesson: SimpleLesson = SimpleLesson()

    /**
     * Stores the lesson for the click handler and rebuilds the call-to-action text each time a new
     * value arrives.
     */
    private fun observeNextSuggestedLesson() {
        getViewModel().getNextSuggestedLesson().observe(viewLifecycleOwner, Observer { lesson ->
            nextSuggestLesson = lesson
            setCTA(lesson)

        })
    }

    /**
     * Leaves the text unchanged if the fragment has no context or the font cannot be loaded.
     * Otherwise it joins a large, bold, white action label and a small grey lesson line. For
     * example, an action string "Start" and lesson "Scales" give "Start " followed by the
     * cta_lesson_with_dot template with "Scales" filled in.
     */
    private fun setCTA(lesson: SimpleLesson) {
        val mContext = context ?: return
        val avenirFontFamily = ResourcesCompat.getFont(mContext, R.font.avenir_family) ?: return
        // The trailing space keeps the action label and the lesson name from running together once
        // they are appended.
        val actionString =
            mContext.getString(lesson.actionString) + " "
        val spActionString = SpannableString(actionString).apply {
            setSpan(
                TextAppearanceSpan(
                    mContext,
                    android.R.style.TextAppearance_Large
                ),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                CustomTypefaceSpan(avenirFontFamily),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(ForegroundColorSpan(Color.WHITE), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

        // Fills the lesson name into the template's format placeholder.
        val lessonNameString = ctaLessonString?.let { String.format(it, lesson.lessonName) }

        val spLessonNameString = SpannableString(lessonNameString).apply {
            setSpan(
                TextAppearanceSpan(
                    mContext,
                    android.R.style.TextAppearance_Small
                ),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                CustomTypefaceSpan(avenirFontFamily),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val color = getColorIntFromString("#D0D0D0")
            setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        // Appending spannables keeps each part's spans, so the two halves keep their own size and
        // colour in the single TextView.
        val fullText = SpannableStringBuilder()
            .append(spActionString)
            .append(spLessonNameString)
        ctaTextView?.text = fullText
    }

    /**
     * Fills the header from the course summary; it runs again on every emission, so all fields are
     * overwritten each time.
     */
    private fun observeSimpleComposition() {
        getViewModel().getCurrentSimpleCourse().observe(viewLifecycleOwner, Observer { courseHeader ->
            AppLogger.log("LessonsFragment " + courseHeader.courseTitle)

            mPicasso.safeLoad(courseHeader.courseHeaderImageUrl).fit().into(header)
            mPicasso.safeLoad(courseHeader.artistImageUrl).fit().into(artistImage)
            songName?.text = courseHeader.courseTitle
            artistName?.text = authorString?.let { String.format(it, courseHeader.artistName) }
            medalImage?.setVisibility(courseHeader.showMedal)
            medalImage?.isEnabled = courseHeader.medalEarned
            // The pulsing medal hint appears only when the medal is shown and the seen flag is not
            // true, so a missing or null flag also counts as unseen.
            if ((context?.getBoolean(QuaritorPersistenceKey.MEDAL_CTA_SEEN) != true)
                && courseHeader.showMedal
            ) {
                medalAnimation?.setVisibility(true)
                medalAnimation?.startAnimation()
            } else {
                medalAnimation?.setVisibility(false)
            }
            // Both widgets take the earned count, then the total, then whether the course is
            // complete, and share one bar colour.
            lessonsProgressWidget?.setParameterNumbers(
                courseHeader.numCompletedLessons,
                courseHeader.numOfLessons,
                showCompletion = courseHeader.isCompleted
            )
            pointsProgressWidget?.setParameterNumbers(
                courseHeader.pointsEarned,
                courseHeader.completionPoints,
                showCompletion = courseHeader.isCompleted
            )
            lessonsProgressWidget?.setProgressBarColor(courseHeader.progressBarColor)
            pointsProgressWidget?.setProgressBarColor(courseHeader.progressBarColor)

        })
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = LessonCompletionBinding.bind(view)
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    /**
     * Logs the screen event, then installs an empty adapter with a linear layout manager on the
     * category list.
     */
    override fun setup() {
        super.setup()
        NavigationHolder.sharedNavigator?.logNamedEvent("viewLessons")
        compositionAdapter = LessonCategoryAdapter(arrayListOf(), recyclerViewClickListener)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = compositionAdapter
    }

    /**
     * The dialog's isMastered follows the medal view's enabled state, which mirrors medalEarned,
     * and falls back to false with no view. Opening the dialog also hides and stops the hint
     * animation.
     */
    private fun medalClicked() {
        context?.also {
            MedalSelectionDialog(it, isMastered = medalImage?.isEnabled ?: false).show()
        }
        medalAnimation?.setVisibility(false)
        medalAnimation?.stopAnimation()
    }

    override fun attachListeners() {
        super.attachListeners()
        backIcon?.setOnClickListener(backButtonListener)
        binding?.ctaClickLayover?.setOnClickListener {
            selectedLesson(nextSuggestLesson)
        }
        binding?.medalClickArea?.setOnClickListener {
            medalClicked()
        }
    }

    /**
     * Detaching the adapter and nulling the click listeners drops the references they hold to this
     * fragment.
     */
    override fun clearListeners() {
        super.clearListeners()
        compositionAdapter?.clearReferences()
        backIcon?.setOnClickListener(null)
        recyclerView?.adapter = null
        binding?.ctaClickLayover?.setOnClickListener(null)
        binding?.medalClickArea?.setOnClickListener(null)
    }

    /**
     * ViewModelProvider scoped to this fragment returns the same cached instance on every call
     * while the fragment's store lives.
     */
    override fun viewModel(): CourseViewModel {
        return ViewModelProvider(this, viewModelFactory).get(CourseViewModel::class.java)
    }

    /**
     * Resolved on each access, so they are null whenever the fragment is not attached.
     */
    private val authorString: String? get() = context?.getString(R.string.levels_composition_author)
    private val ctaLessonString: String? get() = context?.getString(R.string.cta_lesson_with_dot)

    /**
     * All of these return null after the binding has been cleared, so callers use safe calls.
     */
    private val recyclerView get() = binding?.lessonCategoryRecycler

    private val artistName get() = binding?.artistName

    private val songName get() = binding?.songName

    private val header get() = binding?.courseHeaderImage

    private val artistImage get() = binding?.artistImage

    private val backIcon get() = binding?.backIconPadding

    private val medalImage get() = binding?.medal

    private val medalAnimation get() = binding?.medalAnimation

    private val lessonsProgressWidget get() = binding?.lessonProgress

    private val pointsProgressWidget get() = binding?.pointsProgress

    private val gradientBackground get() = binding?.gradientBackground

    private val ctaTextView get() = binding?.compositionCta

    /**
     * Back delegates to the host activity and does nothing when the fragment is detached.
     */
    private val backButtonListener = View.OnClickListener {
        activity?.onBackPressed()
    }

    companion object {
        fun newInstance(): CourseFragment {
            return CourseFragment()
        }
    }
}
