/*
 * Lays out a text label with an optional image on each of its four sides, configured from XML
 * attributes during construction and later through public setters. Each side keeps its state in
 * private fields. A resolve method (from XML) or a setter writes those fields, packs them into a
 * StyleableKeys map, and passes the map to applyImageStyling, which shows or hides the image and
 * then sets its padding and constraint bias. Text follows the same route through applyTextStyling,
 * which hides the whole view when the text is empty. The lazily inflated binding must exist before
 * any of this runs, so init touches it on both branches.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.WidgetDrawableTextViewBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.font
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.visible

/**
 * The constructor arguments go straight to ConstraintLayout. attrs is kept as a property because
 * getAttributesTypedArray reads it from init. A null attrs means no styled attributes are read at
 * all.
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0

) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {

        /**
         * Half the available space, so an image sits centred between its constraints unless a bias
         * attribute or setter says otherwise.
         */
        const val DEFAULT_BIAS = 0.5F

        /**
         * Keys of the per-image property maps. Every map value is an Int, so a bias entry carries
         * the float bias multiplied by 1000, and applyImageStyling divides it back.
         */
        enum class StyleableKeys {
            ImageResId,
            Padding,
            PaddingTop,
            PaddingBottom,
            PaddingStart,
            PaddingEnd,
            HorizontalBias,
            VerticalBias
        }

    }

    /**************************************
     * Top Drawable Attribute Backing Fields
     **************************************/
    @DrawableRes
    private var topDrawableId = -1

    /**
     * General padding for the top image. setViewPadding uses it for any side whose own padding
     * below is 0.
     */
    @Dimension
    private var topDrawablePadding = 0

    @Dimension
    private var topDrawableTopPadding = 0

    @Dimension
    private var topDrawableStartPadding = 0

    @Dimension
    private var topDrawableBottomPadding = 0

    @Dimension
    private var topDrawableEndPadding = 0

    /**
     * The top image keeps only a horizontal bias. Its vertical bias always falls back to 0.5 in
     * applyImageStyling.
     */
    private var topDrawableHorizontalBias = DEFAULT_BIAS


    /**************************************
     * Bottom Drawable Attribute Backing Fields
     **************************************/
    @DrawableRes
    private var bottomDrawableId = -1

    @Dimension
    private var bottomDrawablePadding = 0

    @Dimension
    private var bottomDrawableTopPadding = 0

    @Dimension
    private var bottomDrawableStartPadding = 0

    @Dimension
    private var bottomDrawableBottomPadding = 0

    @Dimension
    private var bottomDrawableEndPadding = 0

    private var bottomDrawableHorizontalBias = DEFAULT_BIAS


    /**************************************
     * Start Drawable Attribute Backing Fields
     **************************************/
    @DrawableRes
    private var startDrawableId = -1

    @Dimension
    private var startDrawablePadding = 0

    @Dimension
    private var startDrawableTopPadding = 0

    @Dimension
    private var startDrawableStartPadding = 0

    @Dimension
    private var startDrawableBottomPadding = 0

    @Dimension
    private var startDrawableEndPadding = 0

    /**
     * The start and end images keep only a vertical bias. Their horizontal bias always falls back
     * to 0.5.
     */
    private var startDrawableVerticalBias = DEFAULT_BIAS


    /**************************************
     * End Drawable Attribute Backing Fields
     **************************************/
    @DrawableRes
    private var endDrawableId = -1

    @Dimension
    private var endDrawablePadding = 0

    @Dimension
    private var endDrawableTopPadding = 0

    @Dimension
    private var endDrawableStartPadding = 0

    @Dimension
    private var endDrawableBottomPadding = 0

    @Dimension
    private var endDrawableEndPadding = 0

    private var endDrawableVerticalBias = DEFAULT_BIAS


    /**************************************
     * Text Attribute Backing Fields
     **************************************/
    private var strText: String = ""

    /**
     * Holds a colour resource id, not a colour int. It is resolved to a colour each time
     * applyTextStyling runs.
     */
    @ColorRes
    private var textColorRes: Int = R.color.primary_blue_dark

    /**
     * Stored in pixels, because applyTextStyling passes it with COMPLEX_UNIT_PX. This default is
     * therefore 13 px, and an android:textSize attribute replaces it with a value that
     * getDimension has already converted to pixels.
     */
    @Dimension
    private var customTextSize: Float = 13f

    /**
     * Default font resource. It is kept when the font attribute is absent, because
     * resolveAndApplyTextStyling passes the current value as the default.
     */
    @FontRes
    private var textFont: Int = R.font.avenir_medium


    /**************************************
     * View Binder
     **************************************/
    private val binding by lazy {
        // Inflating with this as the parent attaches the layout's views to this view. Because the
        // binding is lazy, inflation happens on first access, and init guarantees that access on
        // both branches before any setter can run.
        WidgetDrawableTextViewBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // With attributes, applyStyles reaches the binding and reads every value before the array
        // is recycled. Without them, only the binding is touched, so no attribute-driven styling
        // runs, applyTextStyling included.
        getAttributesTypedArray(defStyleAttr, defStyleRes)?.let { safeTypedArray ->
            applyStyles(safeTypedArray)
            /* must be recycled */
            safeTypedArray.recycle()
        } ?: run {
            /* Inflate the layout even without attributes */
            binding
        }
    }

    /**
     * View styling
     */
    private fun applyStyles(attributesTypedArray: TypedArray) {
        // Each resolve call both stores a side's fields and applies them, so the fields match the
        // views once this returns.
        resolveAndApplyTopImageAttributes(attributesTypedArray, binding.topImage)
        resolveAndApplyBottomImageAttributes(attributesTypedArray,binding.bottomImage)
        resolveAndApplyStartImageAttributes(attributesTypedArray, binding.startImage)
        resolveAndApplyEndImageAttributes(attributesTypedArray, binding.endImage)
        resolveAndApplyTextStyling(attributesTypedArray)
    }

    /**
     * Shared path for all four images and for every image setter. The map is rebuilt from the
     * side's fields each time, so each call reapplies every property of that side, not only the
     * one that changed.
     */
    private fun applyImageStyling(
        imageView: AppCompatImageView,
        imagePropertyList: Map<StyleableKeys, Int>
    ) {
        // A missing id entry counts as no drawable, the same as the -1 sentinel.
        val imageDrawableId = imagePropertyList[StyleableKeys.ImageResId] ?: -1
        setImageResAndVisibility(imageView, imageDrawableId)

        // Padding and bias are pushed only to a visible image. Values set while the image has no
        // drawable stay in the fields and take effect on the first call after a drawable is set.
        if (imageView.isVisible) {
            setViewPadding(imageView, imagePropertyList)
            // Undoes the ×1000 packing, and a missing key gives 500, i.e. 0.5. Example: a bias of
            // 0.25 becomes 250 in the map and 0.25 here, while 0.3337 is truncated to 333 and
            // comes back as 0.333.
            val horizontalBias = (imagePropertyList[StyleableKeys.HorizontalBias] ?: 500).let {
                it.toFloat() / 1000
            }

            // Top and bottom maps have no VerticalBias, and start and end maps have no
            // HorizontalBias, so the absent axis is always set to 0.5 here.
            val verticalBias = (imagePropertyList[StyleableKeys.VerticalBias] ?: 500).let {
                it.toFloat() / 1000
            }

            /* Set Constraint Bias */
            setConstraintBias(imageView, horizontalBias, verticalBias)

        }
    }

    /**
     * Runs after every text property change and reapplies text, colour, size and font together.
     */
    private fun applyTextStyling() {

        if (strText.isEmpty()) {
            // An empty text hides this whole view, images included, not just the text view.
            // Setting non-empty text later makes the view visible again.
            gone()
        } else {
            visible()

            binding.textView.let { appCompatTextView ->
                appCompatTextView.text = strText
                // Resolves the stored colour resource to a colour at apply time.
                appCompatTextView.setTextColor(appCompatTextView.getColorIntFromColorRes(textColorRes))
                appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextSize)
                // Skipped in the layout editor preview, where isInEditMode is true, so the font
                // helper never runs there.
                if (!appCompatTextView.isInEditMode) {
                    appCompatTextView.typeface = appCompatTextView.context.font(textFont)
                }
            }
        }

    }

    /**
     * Attribute initialization
     */

    private fun getAttributesTypedArray(
        defStyleAttr: Int,
        defStyleRes: Int
    ): TypedArray? {

        // A null attrs yields null, which sends init down the branch that only inflates.
        return attrs?.let {
            // Values from the XML attributes win. Next come the theme style named by defStyleAttr,
            // then defStyleRes, which is used only when defStyleAttr is 0 or not found in the
            // theme.
            context.obtainStyledAttributes(
                it,
                R.styleable.DrawableTextView, defStyleAttr, defStyleRes
            )
        }
    }

    /**
     * Packs the top image's fields into a map for applyImageStyling. The bias is scaled by 1000
     * and truncated to an Int, so only three decimal places survive.
     */
    private fun getTopImageStyleables() =
        mapOf(
            StyleableKeys.ImageResId to topDrawableId,
            StyleableKeys.Padding to topDrawablePadding,
            StyleableKeys.PaddingStart to topDrawableStartPadding,
            StyleableKeys.PaddingTop to topDrawableTopPadding,
            StyleableKeys.PaddingEnd to topDrawableEndPadding,
            StyleableKeys.PaddingBottom to topDrawableBottomPadding,
            StyleableKeys.HorizontalBias to (topDrawableHorizontalBias * 1000).toInt()
        )

    /**
     * Same packing as the top map, for the bottom image, also with a horizontal bias only.
     */
    private fun getBottomImageStyleables() =
        mapOf(
            StyleableKeys.ImageResId to bottomDrawableId,
            StyleableKeys.Padding to bottomDrawablePadding,
            StyleableKeys.PaddingStart to bottomDrawableStartPadding,
            StyleableKeys.PaddingTop to bottomDrawableTopPadding,
            StyleableKeys.PaddingEnd to bottomDrawableEndPadding,
            StyleableKeys.PaddingBottom to bottomDrawableBottomPadding,
            StyleableKeys.HorizontalBias to (bottomDrawableHorizontalBias * 1000).toInt()
        )

    /**
     * Map for the start image. It carries a vertical bias instead of a horizontal one.
     */
    private fun getStartImageStyleables() =
        mapOf(
            StyleableKeys.ImageResId to startDrawableId,
            StyleableKeys.Padding to startDrawablePadding,
            StyleableKeys.PaddingStart to startDrawableStartPadding,
            StyleableKeys.PaddingTop to startDrawableTopPadding,
            StyleableKeys.PaddingEnd to startDrawableEndPadding,
            StyleableKeys.PaddingBottom to startDrawableBottomPadding,
            StyleableKeys.VerticalBias to (startDrawableVerticalBias * 1000).toInt()
        )

    /**
     * Map for the end image, again carrying a vertical bias only.
     */
    private fun getEndImageStyleables() =
        mapOf(
            StyleableKeys.ImageResId to endDrawableId,
            StyleableKeys.Padding to endDrawablePadding,
            StyleableKeys.PaddingStart to endDrawableStartPadding,
            StyleableKeys.PaddingTop to endDrawableTopPadding,
            StyleableKeys.PaddingEnd to endDrawableEndPadding,
            StyleableKeys.PaddingBottom to endDrawableBottomPadding,
            StyleableKeys.VerticalBias to (endDrawableVerticalBias * 1000).toInt()
        )


    /**
     * Reads the top image's attributes into its fields, then applies them at once. Absent
     * attributes give -1 for the drawable, 0 for each padding and 0.5 for the bias.
     */
    private fun resolveAndApplyTopImageAttributes(
        attributesTypedArray: TypedArray,
        imageView: AppCompatImageView
    ) {
        topDrawableId = attributesTypedArray.getResourceId(
            R.styleable.DrawableTextView_top_Icon, -1
        )

        // Padding attributes are read as dimensions and converted to whole pixels by
        // getDimensionPixelSize.
        topDrawablePadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_top_IconPadding
        )

        topDrawableStartPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_top_IconPaddingStart
        )

        topDrawableTopPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_top_IconPaddingTop
        )

        topDrawableEndPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_top_IconPaddingEnd
        )

        topDrawableBottomPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_top_IconPaddingBottom
        )

        // Read as a plain float. No clamping happens here, unlike in setTopDrawableHorizontalBias,
        // so an XML value outside 0 to 1 passes through unchanged apart from the ×1000 truncation.
        topDrawableHorizontalBias = attributesTypedArray.getFloat(
            R.styleable.DrawableTextView_top_IconHorizontalBias,
            DEFAULT_BIAS
        )

        applyImageStyling(imageView, getTopImageStyleables())

    }


    /**
     * Same steps as for the top image, applied to the bottom image.
     */
    private fun resolveAndApplyBottomImageAttributes(
        attributesTypedArray: TypedArray,
        imageView: AppCompatImageView
    ) {
        bottomDrawableId = attributesTypedArray.getResourceId(
            R.styleable.DrawableTextView_bottom_Icon, -1
        )

        bottomDrawablePadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_bottom_IconPadding
        )

        bottomDrawableStartPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_bottom_IconPaddingStart
        )

        bottomDrawableTopPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_bottom_IconPaddingTop
        )

        bottomDrawableEndPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_bottom_IconPaddingEnd
        )

        bottomDrawableBottomPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_bottom_IconPaddingBottom
        )

        bottomDrawableHorizontalBias = attributesTypedArray.getFloat(
            R.styleable.DrawableTextView_bottom_IconHorizontalBias,
            DEFAULT_BIAS
        )

        applyImageStyling(imageView, getBottomImageStyleables())
    }


    /**
     * Same steps again, but this reads a vertical bias for the start image.
     */
    private fun resolveAndApplyStartImageAttributes(
        attributesTypedArray: TypedArray,
        imageView: AppCompatImageView
    ) {
        startDrawableId = attributesTypedArray.getResourceId(
            R.styleable.DrawableTextView_start_Icon, -1
        )

        startDrawablePadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_start_IconPadding
        )

        startDrawableStartPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_start_IconPaddingStart
        )

        startDrawableTopPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_start_IconPaddingTop
        )

        startDrawableEndPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_start_IconPaddingEnd
        )

        startDrawableBottomPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_start_IconPaddingBottom
        )

        startDrawableVerticalBias = attributesTypedArray.getFloat(
            R.styleable.DrawableTextView_start_IconVerticalBias,
            DEFAULT_BIAS
        )

        applyImageStyling(imageView, getStartImageStyleables())
    }

    /**
     * Same steps as for the start image, applied to the end image.
     */
    private fun resolveAndApplyEndImageAttributes(
        attributesTypedArray: TypedArray,
        imageView: AppCompatImageView
    ) {
        endDrawableId = attributesTypedArray.getResourceId(
            R.styleable.DrawableTextView_end_Icon, -1
        )

        endDrawablePadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_end_IconPadding
        )

        endDrawableStartPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_end_IconPaddingStart
        )

        endDrawableTopPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_end_IconPaddingTop
        )

        endDrawableEndPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_end_IconPaddingEnd
        )

        endDrawableBottomPadding = attributesTypedArray.getDimen(
            R.styleable.DrawableTextView_end_IconPaddingBottom
        )

        endDrawableVerticalBias = attributesTypedArray.getFloat(
            R.styleable.DrawableTextView_end_IconVerticalBias,
            DEFAULT_BIAS
        )

        applyImageStyling(imageView, getEndImageStyleables())
    }

    /**
     * Reads text, colour, size and font, then applies them. It runs last in applyStyles, so an
     * empty or absent text hides the view after the images are styled.
     */
    private fun resolveAndApplyTextStyling(
        attributesTypedArray: TypedArray
    ) {
        // getString gives null when the attribute is absent. Turning that into "" makes
        // applyTextStyling hide the view.
        strText = attributesTypedArray.getString(R.styleable.DrawableTextView_text) ?: ""

        // getResourceId yields an id only when android:textColor refers to a resource. A literal
        // colour value falls back to primary_blue_dark.
        textColorRes = attributesTypedArray.getResourceId(
            R.styleable.DrawableTextView_android_textColor,
            R.color.primary_blue_dark
        )

        // The current 13 px value is the default, so an absent size keeps it.
        customTextSize = attributesTypedArray.getDimension(
            R.styleable.DrawableTextView_android_textSize,
            customTextSize
        )

        textFont = attributesTypedArray.getResourceId(
            R.styleable.DrawableTextView_font,
            textFont
        )

        applyTextStyling()

    }

    /******************** Dimension attribute properties ****************/

    @Dimension(unit = Dimension.DP)
    private fun TypedArray.getDimen(dimenRes: Int, defaultValue: Int = 0) =
        getDimensionPixelSize(dimenRes, defaultValue)

    @Dimension(unit = Dimension.DP)
    private fun TypedArray.getFloat(dimenRes: Int, defaultValue: Float = 0f) =
        getFloat(dimenRes, defaultValue)

    /**
     * -1 is the "no drawable" sentinel used by every drawable field. It hides the image, which
     * also stops applyImageStyling from setting padding or bias.
     */
    private fun setImageResAndVisibility(view: AppCompatImageView, @DrawableRes drawable: Int) {
        if (drawable == -1) {
            view.gone()
        } else {
            view.visible()
            view.setImageResource(drawable)
        }
    }

    /**
     * Each side falls back to the general padding when its own value is 0. Example: Padding 8,
     * PaddingStart 4 and all others 0 give start 4, top 8, end 8, bottom 8. A side cannot be 0
     * while the general padding is non-zero. Relative padding means start and end follow the
     * layout direction.
     */
    private fun setViewPadding(view: View, imagePropertyList: Map<StyleableKeys, Int>) {
        val defaultPadding = imagePropertyList[StyleableKeys.Padding] ?: 0
        val paddingStart = imagePropertyList[StyleableKeys.PaddingStart] ?: 0
        val paddingTop = imagePropertyList[StyleableKeys.PaddingTop] ?: 0
        val paddingEnd = imagePropertyList[StyleableKeys.PaddingEnd] ?: 0
        val paddingBottom = imagePropertyList[StyleableKeys.PaddingBottom] ?: 0

        /* Set Padding */
        view.setPaddingRelative(
            if (paddingStart == 0) defaultPadding else paddingStart,
            if (paddingTop == 0) defaultPadding else paddingTop,
            if (paddingEnd == 0) defaultPadding else paddingEnd,
            if (paddingBottom == 0) defaultPadding else paddingBottom
        )
    }

    private fun setConstraintBias(
        view: View,
        horizontalBias: Float,
        verticalBias: Float
    ) {
        // LayoutParams here is ConstraintLayout's nested class, so the cast expects the image to
        // be a direct child of this layout.
        val layoutParams = view.layoutParams as LayoutParams

        layoutParams.horizontalBias = horizontalBias
        layoutParams.verticalBias = verticalBias

        // Assigning the params back makes the view request a new layout, so the changed bias takes
        // effect.
        view.layoutParams = layoutParams
    }

    /**
     * Passing -1 hides the top image.
     */
    fun setTopDrawableRes(@DrawableRes topDrawableId: Int) {
        this.topDrawableId = topDrawableId
        applyImageStyling(binding.topImage, getTopImageStyleables())
    }

    /**
     * Zeroes the per-side paddings, so setViewPadding's fallback applies the single value to all
     * four sides.
     */
    fun setTopDrawablePadding(@Dimension topDrawablePadding: Int) {
        this.topDrawablePadding = topDrawablePadding
        topDrawableTopPadding = 0
        topDrawableStartPadding = 0
        topDrawableBottomPadding = 0
        topDrawableEndPadding = 0
        applyImageStyling(binding.topImage, getTopImageStyleables())
    }

    /**
     * Passing -1 hides the bottom image.
     */
    fun setBottomDrawableRes(@DrawableRes bottomDrawableId: Int) {
        this.bottomDrawableId = bottomDrawableId
        applyImageStyling(binding.bottomImage, getBottomImageStyleables())
    }

    /**
     * Same as the single-value top padding setter, applied to the bottom image.
     */
    fun setBottomDrawablePadding(@Dimension bottomDrawablePadding: Int) {
        this.bottomDrawablePadding = bottomDrawablePadding
        bottomDrawableTopPadding = 0
        bottomDrawableStartPadding = 0
        bottomDrawableBottomPadding = 0
        bottomDrawableEndPadding = 0
        applyImageStyling(binding.bottomImage, getBottomImageStyleables())
    }

    /**
     * Parameter order is top, start, bottom, end, unlike setPaddingRelative's start, top, end,
     * bottom. Clearing the general padding means any side given 0 really gets 0.
     */
    fun setTopDrawablePadding(
        @Dimension topDrawableTopPadding: Int,
        @Dimension topDrawableStartPadding: Int,
        @Dimension topDrawableBottomPadding: Int,
        @Dimension topDrawableEndPadding: Int
    ) {
        this.topDrawablePadding = 0
        this.topDrawableTopPadding = topDrawableTopPadding
        this.topDrawableStartPadding = topDrawableStartPadding
        this.topDrawableBottomPadding = topDrawableBottomPadding
        this.topDrawableEndPadding = topDrawableEndPadding
        applyImageStyling(binding.topImage, getTopImageStyleables())
    }

    /**
     * Same rules as the four-argument top setter: order top, start, bottom, end, with the general
     * padding cleared.
     */
    fun setBottomDrawablePadding(
        @Dimension bottomDrawableTopPadding: Int,
        @Dimension bottomDrawableStartPadding: Int,
        @Dimension bottomDrawableBottomPadding: Int,
        @Dimension bottomDrawableEndPadding: Int
    ) {
        this.bottomDrawablePadding = 0
        this.bottomDrawableTopPadding = bottomDrawableTopPadding
        this.bottomDrawableStartPadding = bottomDrawableStartPadding
        this.bottomDrawableBottomPadding = bottomDrawableBottomPadding
        this.bottomDrawableEndPadding = bottomDrawableEndPadding
        applyImageStyling(binding.bottomImage, getBottomImageStyleables())
    }

    /**
     * Empty text hides the whole view, and any other text shows it.
     */
    fun setText(strText: String) {
        this.strText = strText
        applyTextStyling()
    }

    /**
     * Takes a colour resource id, not a colour int.
     */
    fun setTexColor(@ColorRes textColorRes: Int) {
        this.textColorRes = textColorRes
        applyTextStyling()
    }

    /**
     * The new font is stored but not applied in the layout editor preview.
     */
    fun setFont(@FontRes textFont: Int) {
        this.textFont = textFont
        applyTextStyling()
    }


    //Start Drawable
    fun setStartDrawableRes(@DrawableRes startDrawableId: Int) {
        // Passing -1 hides the start image.
        this.startDrawableId = startDrawableId
        applyImageStyling(binding.startImage, getStartImageStyleables())
    }

    /**
     * Zeroes the start image's per-side paddings so the single value covers every side.
     */
    fun setStartDrawablePadding(@Dimension startDrawablePadding: Int) {
        this.startDrawablePadding = startDrawablePadding
        startDrawableTopPadding = 0
        startDrawableStartPadding = 0
        startDrawableBottomPadding = 0
        startDrawableEndPadding = 0

        applyImageStyling(binding.startImage, getStartImageStyleables())
    }

    /**
     * Same argument order and clearing rule as the four-argument top setter.
     */
    fun setStartDrawablePadding(
        @Dimension startDrawableTopPadding: Int,
        @Dimension startDrawableStartPadding: Int,
        @Dimension startDrawableBottomPadding: Int,
        @Dimension startDrawableEndPadding: Int
    ) {
        this.startDrawablePadding = 0
        this.startDrawableTopPadding = startDrawableTopPadding
        this.startDrawableStartPadding = startDrawableStartPadding
        this.startDrawableBottomPadding = startDrawableBottomPadding
        this.startDrawableEndPadding = startDrawableEndPadding
        applyImageStyling(binding.startImage, getStartImageStyleables())
    }

    /**
     * Clamps to 0..1 before storing. For example, -0.2 becomes 0 and 1.4 becomes 1.
     */
    fun setStartDrawableVerticalBias(startDrawableVerticalBias: Float) {
        this.startDrawableVerticalBias = if (startDrawableVerticalBias < 0) 0f else {
            if (startDrawableVerticalBias > 1f) 1f else startDrawableVerticalBias
        }
        applyImageStyling(binding.startImage, getStartImageStyleables())
    }


    //End Drawable
    fun setEndDrawableRes(@DrawableRes endDrawableId: Int) {
        // Passing -1 hides the end image.
        this.endDrawableId = endDrawableId
        applyImageStyling(binding.endImage, getEndImageStyleables())
    }

    fun setEndDrawablePadding(@Dimension endDrawablePadding: Int) {
        this.endDrawablePadding = endDrawablePadding
        endDrawableTopPadding = 0
        endDrawableStartPadding = 0
        endDrawableBottomPadding = 0
        endDrawableEndPadding = 0

        applyImageStyling(binding.endImage, getEndImageStyleables())
    }

    fun setEndDrawablePadding(
        @Dimension endDrawableTopPadding: Int,
        @Dimension endDrawableStartPadding: Int,
        @Dimension endDrawableBottomPadding: Int,
        @Dimension endDrawableEndPadding: Int
    ) {
        this.endDrawablePadding = 0
        this.endDrawableTopPadding = endDrawableTopPadding
        this.endDrawableStartPadding = endDrawableStartPadding
        this.endDrawableBottomPadding = endDrawableBottomPadding
        this.endDrawableEndPadding = endDrawableEndPadding
        applyImageStyling(binding.endImage, getEndImageStyleables())
    }

    /**
     * Clamped to 0..1 like the start bias, then the whole end image is restyled.
     */
    fun setEndDrawableVerticalBias(endDrawableVerticalBias: Float) {
        this.endDrawableVerticalBias = if (endDrawableVerticalBias < 0) 0f else {
            if (endDrawableVerticalBias > 1f) 1f else endDrawableVerticalBias
        }
        applyImageStyling(binding.endImage, getEndImageStyleables())
    }

    //Bottom Drawable
    fun setBottomDrawableHorizontalBias(bottomDrawableHorizontalBias: Float) {
        // Clamped to 0..1 before storing, then the bottom image is restyled with every one of its
        // properties.
        this.bottomDrawableHorizontalBias = if (bottomDrawableHorizontalBias < 0) 0f else {
            if (bottomDrawableHorizontalBias > 1f) 1f else bottomDrawableHorizontalBias
        }
        applyImageStyling(binding.bottomImage, getBottomImageStyleables())
    }

    //Top Drawable
    fun setTopDrawableHorizontalBias(topDrawableHorizontalBias: Float) {
        // Clamped to 0..1, for example 1.2 becomes 1, then the top image is restyled.
        this.topDrawableHorizontalBias = if (topDrawableHorizontalBias < 0) 0f else {
            if (topDrawableHorizontalBias > 1f) 1f else topDrawableHorizontalBias
        }
        applyImageStyling(binding.topImage, getTopImageStyleables())
    }

}
