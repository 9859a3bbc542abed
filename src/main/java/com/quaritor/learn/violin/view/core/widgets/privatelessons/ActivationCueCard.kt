/*
 * Renders a private-lesson status card: updateCard picks a setup routine by the concrete
 * ActivationCueCardStatus subtype, and each routine styles the left image and fills three text
 * lines. Image styling and loading go through updateImage, which applies margins and per-side
 * corner rounding, then shows either a drawable resource or a URL loaded with Picasso. Text lines
 * hidden with null take no space, so how many lines show depends on the status. Background
 * rounding and stroke come from BaseCard, which mutates the GradientDrawable behind bgView.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.SpannableTextView
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueCardStatus
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusBookAhead
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusBooked
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusFirstTime
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusOutOfCredits
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusUnbooked
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusUnbookedAndFirstTime
import app.ui.binding.ActivationCueCardBinding
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Sentinel for "no resource"; updateImage compares against it to choose a URL load, and
 * setupAsFirstTime to hide a text line.
 */
private const val NO_RESOURCE = -1

class ActivationCueCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : BaseCard<ActivationCueCardStatus>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * BaseCard's stroke setters read this as the enabled stroke color in place of its grey
     * default.
     */
    @ColorRes
    override val defaultStrokeColorRes: Int = R.color.navigation_button_green

    /**
     * Inflates the layout with this card as parent, so bgView, leftImage and the three text views
     * sit inside the card.
     */
    private val binding = ActivationCueCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Re-read on every access; bgView's background must be a GradientDrawable or the cast throws,
     * and BaseCard changes this drawable in place.
     */
    override val backgroundDrawable: GradientDrawable
        get() = binding.bgView.getBackground() as GradientDrawable

    /**
     * Null hides the view with gone so it takes no space; any other string shows it as spannable
     * text.
     */
    private fun setTextResource(text: SpannableTextView, value: String?) {
        if(value == null) text.gone() else {
            text.visible()
            text.setSpannableText(value)
        }
    }

    /**
     * Shows the teacher photo from a URL, inset 18dp and rounded 10dp on every corner, with two
     * lines; text2's string receives the next lesson's date and time as format arguments in that
     * order.
     */
    private fun setupAsBooked(status: ActivationCueStatusBooked) {
        updateImage(
            imageUrl = status.teacherImageUrl,
            placeholderResId = R.drawable.placeholder_teacher_square,
            scaleType = ImageView.ScaleType.CENTER_CROP,
            leftCornerDp = 10f,
            rightCornerDp = 10f,
            marginDp = 18f
        )

        setTextResource(binding.text1, getContext().getString(status.text1ResId))
        setTextResource(binding.text2, getContext().getString(status.text2ResId,
            status.nextLessonDate, status.nextLessonTime))
        setTextResource(binding.text3, null)

        for (text in listOf(binding.text1, binding.text2, binding.text3)) {
            text.setGravity(Gravity.CENTER_VERTICAL)
        }
    }

    /**
     * The status supplies its own image and three string ids, any of which may be NO_RESOURCE to
     * hide that line; all lines are centered.
     */
    private fun setupAsFirstTime(status: ActivationCueStatusFirstTime) {
        updateImage(
            imageResId = status.imageResId,
            placeholderResId = NO_RESOURCE,
            scaleType = ImageView.ScaleType.CENTER_CROP,
            leftCornerDp = 8f,
            rightCornerDp = 0f,
            marginDp = 0f
        )

        setTextResource(binding.text1, if (status.text1ResId == NO_RESOURCE) null else getContext().getString(status.text1ResId))
        setTextResource(binding.text2, if (status.text2ResId == NO_RESOURCE) null else getContext().getString(status.text2ResId))
        setTextResource(binding.text3, if (status.text3ResId == NO_RESOURCE) null else getContext().getString(status.text3ResId))

        for (text in listOf(binding.text1, binding.text2, binding.text3)) {
            text.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Shared by Unbooked and BookAhead: both show the generic image with text1 and text2, and
     * differ only in how text3 is built.
     */
    private fun setupAsLessonUnBooked(status: ActivationCueCardStatus) {
        updateImage(
            imageResId = R.drawable.img_activation_generic,
            placeholderResId = NO_RESOURCE,
            scaleType = ImageView.ScaleType.CENTER,
            leftCornerDp = 8f,
            rightCornerDp = 0f,
            marginDp = 0f
        )

        setTextResource(binding.text1, getContext().getString(status.text1ResId))
        setTextResource(binding.text2, getContext().getString(status.text2ResId))
        // Only these two subtypes set text3; a status of another type reaching here would leave
        // text3 as it was.
        if (status is ActivationCueStatusUnbooked) {
            // The pattern keeps at most one fractional digit and drops a trailing zero, so 1.5
            // formats as 1.5 and 3.0 as 3.
            val formatter: NumberFormat = DecimalFormat("0.#")
            setTextResource(
                binding.text3, getContext().getString(
                    status.text3ResId,
                    formatter.format(status.availableLessonsCount)
                )
            )
        } else if(status is ActivationCueStatusBookAhead)
            setTextResource(binding.text3, getContext().getString(status.text3ResId))

        for (text in listOf(binding.text1, binding.text2, binding.text3)) {
            text.setGravity(Gravity.CENTER_VERTICAL)
        }
    }

    /**
     * Only the middle line is shown, centered, under the generic image.
     */
    private fun setupAsLessonUnBookedAndFirstTime(status: ActivationCueStatusUnbookedAndFirstTime) {
        updateImage(
            imageResId = R.drawable.img_activation_generic,
            placeholderResId = NO_RESOURCE,
            scaleType = ImageView.ScaleType.CENTER,
            leftCornerDp = 8f,
            rightCornerDp = 0f,
            marginDp = 0f
        )

        setTextResource(binding.text1, null)
        setTextResource(binding.text2, getContext().getString(status.text2ResId))
        setTextResource(binding.text3, null)

        for (text in listOf(binding.text1, binding.text2, binding.text3)) {
            text.setGravity(Gravity.CENTER)
        }
    }

    private fun setupAsOutOfCredits(status: ActivationCueStatusOutOfCredits) {
        updateImage(
            imageResId = R.drawable.img_activation_generic,
            placeholderResId = NO_RESOURCE,
            scaleType = ImageView.ScaleType.CENTER,
            leftCornerDp = 8f,
            rightCornerDp = 0f,
            marginDp = 0f
        )

        setTextResource(binding.text1, getContext().getString(status.text1ResId))
        setTextResource(binding.text2, getContext().getString(status.text2ResId))
        // The format argument is the literal string 0 rather than a value taken from the status.
        setTextResource(binding.text3,
            getContext().getString(status.text3ResId, 0.toString()))

        for (text in listOf(binding.text1, binding.text2, binding.text3)) {
            text.setGravity(Gravity.CENTER_VERTICAL)
        }
    }

    /**
     * Callers name only the arguments they change; a real imageResId wins over imageUrl, and
     * placeholderResId matters only on the URL path.
     */
    private fun updateImage(
        @DrawableRes imageResId: Int = NO_RESOURCE,
        imageUrl: String? = null,
        @DrawableRes placeholderResId: Int = NO_RESOURCE,
        scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER,
        leftCornerDp: Float = 0f,
        rightCornerDp: Float = 0f,
        marginDp: Float = 0f
    ) {
        with(binding.leftImage) {
            setScaleType(scaleType)
            val params = this.layoutParams as ConstraintLayout.LayoutParams
            // The dp margin goes on all four sides of the existing params in place: 18dp gives the
            // booked inset, 0 leaves the image flush with the card.
            val margin = context.pxFromDp(marginDp).toInt()
            params.setMargins(margin, margin, margin, margin)

            // Left and right corner pairs round separately: with 8 and 0 only the left edge
            // curves, matching the 8dp card radius set in init.
            val leftCorner = context.pxFromDp(leftCornerDp)
            val rightCorner = context.pxFromDp(rightCornerDp)

            setShapeAppearanceModel(
                ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, leftCorner)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, leftCorner)
                    .setTopRightCorner(CornerFamily.ROUNDED, rightCorner)
                    .setBottomRightCorner(CornerFamily.ROUNDED, rightCorner)
                    .build()
            )

            // Without a drawable resource the image is loaded from the URL
            if (NO_RESOURCE != imageResId)
                setImageResource(imageResId)
            else
                Picasso.get().safeLoad(imageUrl)
                    .placeholder(placeholderResId)
                    .into(this)
        }
    }

    /**
     * Unbooked and BookAhead share one routine; a status matching no branch leaves the card
     * untouched.
     */
    override fun updateCard(model: ActivationCueCardStatus) {
        when (model) {
            is ActivationCueStatusFirstTime -> {
                setupAsFirstTime(model)
            }

            is ActivationCueStatusUnbookedAndFirstTime -> {
                setupAsLessonUnBookedAndFirstTime(model)
            }

            is ActivationCueStatusUnbooked -> {
                setupAsLessonUnBooked(model)
            }

            is ActivationCueStatusBookAhead -> {
                setupAsLessonUnBooked(model)
            }

            is ActivationCueStatusBooked -> {
                setupAsBooked(model)
            }

            is ActivationCueStatusOutOfCredits ->{
                setupAsOutOfCredits(model)
            }

        }

    }

    /**
     * Placed after binding so backgroundDrawable is available; assigning here runs BaseCard's
     * setter, which rounds the background to 8dp.
     */
    init {
        cornerRadius = 8f
    }

}
