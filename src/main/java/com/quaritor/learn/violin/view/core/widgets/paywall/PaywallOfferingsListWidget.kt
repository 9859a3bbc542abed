/*
 * Group list of paywall offerings that creates a PaywallOfferingWidget for each item and, after
 * populating, gives the pricing texts of every offering card the same width. initializeWithData
 * lets the superclass build the children first, then measures each card's pricing texts and
 * applies the largest width to all of them.
 */
package com.quaritor.learn.violin.view.core.widgets.paywall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.view.children
import com.quaritor.learn.violin.view.core.widgets.grouplist.GroupItemWidget
import com.quaritor.learn.violin.view.core.widgets.grouplist.GroupListWidget
import com.quaritor.learn.violin.view.core.widgets.paywall.model.PaywallOffering

class PaywallOfferingsListWidget : GroupListWidget<PaywallOffering> {

  constructor(context: Context) : this(context, null, 0, 0)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
  constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int
  ) : this(context, attrs, defStyleAttr, 0)

  constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, @StyleRes defStyleRes: Int) : super(
      context,
      attrs,
      defStyleAttr,
      defStyleRes
  )

  override fun getListItem(context: Context): GroupItemWidget<PaywallOffering> {
    return PaywallOfferingWidget(context)
  }

  override fun initializeWithData(newData: List<PaywallOffering>) {
    super.initializeWithData(newData)

    // children is a lazy Sequence, so this filter and cast run again each time
    // childrenPricingTexts is iterated: once while measuring and once while applying the width.
    val childrenPricingTexts = children.filter { childView -> childView is PaywallOfferingWidget }
        .map { childView -> childView as PaywallOfferingWidget }
    val maxPricingTextsDimen = childrenPricingTexts
        .map { paywallOfferingWidget ->
          paywallOfferingWidget.getMaxPricingTextsWidthForSpec(View.MeasureSpec.makeMeasureSpec(1000, 0))
        }
        // If we can determine a max width, apply that to all of the text views.
        .maxOrNull()
    // maxOrNull gives null when there are no offering cards, e.g. for an empty list, and then no
    // widths are changed.
    if (maxPricingTextsDimen != null) {
      childrenPricingTexts.forEach { paywallOfferingWidget ->
        paywallOfferingWidget.setPricingTextsWidth(maxPricingTextsDimen)
      }
    }
  }
}
