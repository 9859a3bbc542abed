/*
 * Card view that renders one paywall offering: the monthly lesson count with its plural label, at
 * most one badge, the monthly price and an optional first-month price, plus a stroke when the
 * offering is selected. The group list calls updateItem, which forwards to updateCard, and
 * switches the stroke through selectItem and clearSelection. The two pricing methods let a parent
 * measure both price texts on every card and then give them one shared width, so prices line up
 * across cards.
 */
package com.quaritor.learn.violin.view.core.widgets.paywall

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.PaywallOfferingBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.resIdFromAttrRes
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.grouplist.GroupItemWidget
import com.quaritor.learn.violin.view.core.widgets.paywall.model.PaywallOffering
import com.quaritor.learn.violin.view.core.widgets.privatelessons.BaseCard
import kotlin.math.max

/**
 * A view representing an item within a group of [PaywallOfferingWidget]'s.
 */
class PaywallOfferingWidget : BaseCard<PaywallOffering>, GroupItemWidget<PaywallOffering> {

  /**
   * Inflated eagerly during construction, so the views exist before any update call.
   */
  private val binding: PaywallOfferingBinding =
      PaywallOfferingBinding.inflate(LayoutInflater.from(context), this)

  /**
   * The bg view's background must be a GradientDrawable, or this cast throws while the widget is
   * being constructed.
   */
  override val backgroundDrawable: GradientDrawable = binding.bgView.background as GradientDrawable
  /**
   * Resolved from the theme attribute on first use rather than at construction.
   */
  override val defaultStrokeColorRes: Int by lazy {
    resIdFromAttrRes(R.attr.llamaColorTextPrimary)
  }
  override val defaultStrokeWidth: Float = 2f

  constructor(context: Context) : this(context, null, 0, 0)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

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
  )

  /**
   * Both texts are measured with the same spec for width and height; the result is the wider
   * measured width, e.g. 180 px and 150 px give 180 px.
   */
  fun getMaxPricingTextsWidthForSpec(measureSpec: Int): Int {
    binding.pricePerMonth.measure(measureSpec, measureSpec)
    binding.firstMonthPricing.measure(measureSpec, measureSpec)

    return max(binding.pricePerMonth.measuredWidth, binding.firstMonthPricing.measuredWidth)
  }

  fun setPricingTextsWidth(widthPx: Int) {
    binding.pricePerMonth.width = widthPx
    binding.firstMonthPricing.width = widthPx
  }

  override fun updateCard(model: PaywallOffering) {
    binding.lessonsCount.text = model.lessonsPerMonthCount.toString()
    binding.lessonsPerMonth.text =
        resources.getQuantityString(R.plurals.lessons_per_month, model.lessonsPerMonthCount)
    // Recommended takes precedence: an offering that is both recommended and double-length shows
    // only the recommended badge and star.
    when {
      model.isRecommended -> {
        binding.doubleLength.gone()
        binding.recommended.visible()
        binding.recommendedStar.visible()
      }
      model.isDoubleLengthLessons -> {
        binding.doubleLength.visible()
        binding.recommended.gone()
        binding.recommendedStar.gone()
      }
      else -> {
        binding.doubleLength.gone()
        binding.recommended.gone()
        binding.recommendedStar.gone()
      }
    }
    binding.pricePerMonth.text = context.getString(R.string.per_month_pricing, model.pricePerMonth)
    val firstMonthPricing = model.firstMonthPricing
    // A null first-month price hides that text, so no text left over from an earlier model stays
    // visible.
    if (firstMonthPricing != null) {
      binding.firstMonthPricing.visible()
      binding.firstMonthPricing.text =
          context.getString(R.string.first_month_pricing, firstMonthPricing)
    } else {
      binding.firstMonthPricing.gone()
    }

    // Selection state comes from the model, so rebinding a card also restores its outline.
    showStroke = model.isSelected
  }

  override fun updateItem(data: PaywallOffering) {
    updateCard(data)
  }

  override fun clearSelection() {
    showStroke = false
  }

  override fun selectItem() {
    showStroke = true
  }
}
