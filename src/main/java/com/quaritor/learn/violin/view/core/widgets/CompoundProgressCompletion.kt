/*
 * Shows a learner's lesson and points progress, and setLessonNumbers picks the layout. When
 * nothing has been earned, or the course is complete, it shows only the two total lines and
 * returns early; the completed case adds a gold check. Otherwise a first step picks the lesson
 * line (check, fraction with bar, or plain total) and a second step picks the points line (check,
 * or fraction with bar). Views come from a binding inflated in the constructor. The strings and
 * the check image are loaded from resources on every access, so repeated calls on one instance get
 * fresh values.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.WidgetCompoundProgressBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.setVisibility

class CompoundProgressCompletion : ConstraintLayout {
    private val binding: WidgetCompoundProgressBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // The two-argument inflate attaches the inflated views directly to this layout.
        binding = WidgetCompoundProgressBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setLessonNumbers(
        lessonsDone: Int,
        lessonsToDo: Int,
        pointsEarned: Int,
        pointsPossible: Int,
        isCourseDone: Boolean = false
    ) {
        // Both bars go back to 0 first, so a reused view never keeps old progress in branches that
        // leave a bar untouched.
        lessonsProgressBar.setProgressSafely(0)
        starsProgressBar.setProgressSafely(0)
        when {
            // Example: (0, 10, 0, 30) lands here. Only the totals for 10 lessons and 30 points are
            // shown, with no bars and no checks.
            lessonsDone == 0 && pointsEarned == 0 -> {
                lessonDetails.setVisibility(false)
                starsDetails.setVisibility(false)
                lessonsProgressBar.setVisibility(false)
                starsProgressBar.setVisibility(false)
                totalLesson.setCompoundDrawables(null, null, null, null)
                totalStars.setCompoundDrawables(null, null, null, null)
                totalLesson.text = String.format(lessonsString, lessonsToDo)
                totalStars.text = String.format(
                    this.starsWithDotString,
                    pointsPossible
                )
                totalLesson.setVisibility(true)
                totalLesson.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                totalStars.setVisibility(true)
                totalStars.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                return
            }

            (lessonsDone >= lessonsToDo && pointsEarned >= pointsPossible) || isCourseDone -> {
                // This branch is reached when both goals are met or isCourseDone is true, even if
                // the counts fall short.
                lessonDetails.setVisibility(false)
                starsDetails.setVisibility(false)
                lessonsProgressBar.setVisibility(false)
                starsProgressBar.setVisibility(false)
                totalLesson.text = String.format(lessonsString, lessonsToDo)
                totalStars.text =
                    String.format(this.starsWithDotString, pointsPossible)
                totalLesson.setVisibility(true)
                totalStars.setVisibility(true)
                // Example: a line height of 40 px gives floor(40 × 0.8) = 32, so the check is
                // scaled to 32 × 32 px to match the text.
                val scale = totalLesson.lineHeight.toDouble()
                val check = Math.floor(scale * 0.8).toInt()
                // The cast needs check_gold to load as a BitmapDrawable.
                val scaledBitmap = Bitmap.createScaledBitmap(
                    (this.goldCheckDrawable as BitmapDrawable).bitmap,
                    check,
                    check,
                    false
                )
                val compatDrawable: Drawable =
                    BitmapDrawable(context.resources, scaledBitmap)
                totalLesson.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    compatDrawable,
                    null
                )
                // The call above has already set this drawable's bounds to its intrinsic size.
                // setCompoundDrawables uses those bounds, so the check shows here too. It goes on
                // the right side, while totalLesson uses the end side.
                totalStars.setCompoundDrawables(null, null, compatDrawable, null)
                return
            }

            // All lessons are done but points are not complete. There is no return, so the points
            // step below still runs and hides the totals.
            lessonsDone >= lessonsToDo -> {
                totalLesson.setVisibility(false)
                totalStars.setVisibility(false)
                lessonDetails.setVisibility(true)
                lessonsProgressBar.setVisibility(false)
                lessonDetails.text = String.format(lessonsString, lessonsToDo)
                val scale = lessonDetails.lineHeight.toDouble()
                val check = Math.floor(scale * 0.8).toInt()
                val scaledBitmap = Bitmap.createScaledBitmap(
                    (this.goldCheckDrawable as BitmapDrawable).bitmap,
                    check,
                    check,
                    false
                )
                val compatDrawable: Drawable =
                    BitmapDrawable(context.resources, scaledBitmap)
                lessonDetails.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    compatDrawable,
                    null
                )
            }

            // Example: 3 of 10 lessons gives a bar with max 10 and progress 3, and the fraction
            // text is formatted with 3 and 10.
            lessonsDone > 0 -> {
                totalLesson.setVisibility(false)
                totalStars.setVisibility(false)
                lessonsProgressBar.setMaxSafely(lessonsToDo)
                lessonsProgressBar.setProgressSafely(lessonsDone)
                lessonsProgressBar.setVisibility(true)
                lessonDetails.setCompoundDrawables(null, null, null, null)
                lessonDetails.setVisibility(true)
                lessonDetails.text = String.format(
                    this.lessonsDoneFractionString,
                    lessonsDone,
                    lessonsToDo
                )
            }

            else -> {
                // Reached when lessonsDone is 0 or less while some points were earned. Only the
                // plain total text is set, and the lesson bar's visibility is left as it was.
                lessonDetails.setVisibility(true)
                lessonDetails.text = String.format(lessonsString, lessonsToDo)
            }
        }

        when {
            // Earning more than possible, such as 12 of 10, also lands here. The text shows only
            // the possible total.
            pointsEarned >= pointsPossible -> {
                totalLesson.setVisibility(false)
                totalStars.setVisibility(false)
                starsDetails.setVisibility(true)
                starsProgressBar.setVisibility(false)
                starsDetails.text =
                    String.format(this.starsWithoutDotString, pointsPossible)
                val scale = starsDetails.lineHeight.toDouble()
                val check = Math.floor(scale * 0.8).toInt()
                val scaledBitmap = Bitmap.createScaledBitmap(
                    (this.goldCheckDrawable as BitmapDrawable).bitmap,
                    check,
                    check,
                    false
                )
                val compatDrawable: Drawable =
                    BitmapDrawable(context.resources, scaledBitmap)
                starsDetails.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    compatDrawable,
                    null
                )
            }

            // Some or no points earned out of a larger total: the fraction and bar are shown,
            // including 0 earned.
            else -> {
                totalLesson.setVisibility(false)
                totalStars.setVisibility(false)
                // Example: 0 of 30 points gives a bar with max 30 and progress 0, and text
                // formatted with 0 and 30.
                starsProgressBar.setMaxSafely(pointsPossible)
                starsProgressBar.setProgressSafely(pointsEarned)
                starsProgressBar.setVisibility(true)
                starsDetails.setCompoundDrawables(null, null, null, null)
                starsDetails.setVisibility(true)
                starsDetails.text = String.format(
                    this.starsEarnedFractionString,
                    pointsEarned,
                    pointsPossible
                )
            }
        }
    }

    fun setProgressBarColor(colorString: String) {
        // The same colour string goes to both bars, so lessons and points always share one colour.
        lessonsProgressBar.setForegroundBarColor(colorString)
        starsProgressBar.setForegroundBarColor(colorString)
    }

    private val lessonsProgressBar: EZColorProgressBar get() = binding.lessonsProgressBar
    private val starsProgressBar: EZColorProgressBar get() = binding.starsProgressBar
    private val lessonDetails: TextView get() = binding.lessonsDetails
    private val starsDetails: TextView get() = binding.starsDetails
    private val totalLesson: TextView get() = binding.statsLessons
    private val totalStars: TextView get() = binding.statsStars
    /**
     * Resolved again on every access, so each branch scales its own copy of the bitmap.
     */
    private val goldCheckDrawable: Drawable?
        get() = AppCompatResources.getDrawable(
            context,
            R.drawable.check_gold
        )
    /**
     * These resource patterns are filled in with String.format, which uses the default locale.
     */
    private val lessonsString: String
        get() {
            val s: String = context.getString(R.string.lessons_with_number)
            return s
        }
    private val starsWithoutDotString: String
        get() {
            val s: String = context.getString(R.string.points_without_dot)
            return s
        }
    private val starsWithDotString: String
        get() {
            val s: String = context.getString(R.string.points_with_dot)
            return s
        }
    private val starsEarnedFractionString: String
        get() {
            val s: String = context.getString(R.string.points_done_fraction)
            return s
        }
    private val lessonsDoneFractionString: String
        get() {
            val s: String = context.getString(R.string.lessons_done_fraction)
            return s
        }
}
