/*
 * Stateless extensions on views, contexts, fragments, rectangles and drawables. They cover a
 * progress animation, resource lookups through ResourcesCompat and the theme, dp/px conversion,
 * creating a child fragment by class name, and bounds math.
 */
package com.quaritor.learn.violin.view.core

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.annotation.PluralsRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

fun ProgressBar.animateTo(percent: Int, startDelay: Long = 0L) {
	// ObjectAnimator calls setProgress through the "progress" property name, going from the
	// current value to percent over 2.5 s with deceleration. The value equals a percentage only
	// when the bar's max is 100.
	val animation =
		ObjectAnimator.ofInt(this, "progress", this.progress, percent)
	animation.duration = 2_500.toLong()
	animation.interpolator = DecelerateInterpolator()
	animation.startDelay = startDelay
	animation.start()
}

@ColorInt
fun Context.color(@ColorRes colorRes: Int): Int {
	return ResourcesCompat.getColor(resources, colorRes, null)
}

fun Fragment.createChildFragment(
	nextFragmentClassName: String, id: String = ""
): Fragment? = this.activity?.let { activity ->
	val fragmentFactory = this.childFragmentManager.fragmentFactory

	fragmentFactory.instantiate(
		activity.classLoader, nextFragmentClassName
	).also { fragment ->
		val bundle = Bundle()
		// The new bundle replaces any arguments the factory may have set.
		bundle.putString("componentId", id)
		fragment.arguments = bundle
	}
}


fun Context.dimen(@DimenRes dimenRes: Int): Float {
	return resources.getDimension(dimenRes)
}

/**
 * Unlike dimen, this rounds to whole pixels, and a nonzero size yields at least 1.
 */
fun Context.dimenPx(@DimenRes dimenRes: Int): Int {
	return resources.getDimensionPixelSize(dimenRes)
}

fun Context.dpFromPx(valueInPx: Float): Float {
	// At density 2.0, 10px gives 5dp; pxFromDp does the reverse.
	return valueInPx / resources.displayMetrics.density
}

fun Context.font(@FontRes fontRes: Int): Typeface? {
	return ResourcesCompat.getFont(this, fontRes)
}

fun Context.pluralString(@PluralsRes pluralRes: Int, count: Int): String {
	return resources.getQuantityString(pluralRes, count)
}

fun Context.pxFromDp(valueInDp: Float): Float {

	return valueInDp * resources.displayMetrics.density
}

fun View.resIdFromAttrRes(@AttrRes attrRes: Int): Int {
	val typedValue = TypedValue()
	// resolveRefs true follows references to the final resource; if nothing resolves, resourceId
	// stays 0.
	this.context.theme.resolveAttribute(attrRes, typedValue, true)
	return typedValue.resourceId
}

/**
 * Every edge is multiplied, so the origin moves too: (10,10,20,20) scaled by 2 gives
 * (20,20,40,40). scaleInPlace changes the receiver instead of returning a copy.
 */
fun RectF.scale(scalarX: Float, scalarY: Float): RectF {
	return RectF(left * scalarX, top * scalarY, right * scalarX, bottom * scalarY)
}

fun RectF.scaleInPlace(scalarX: Float, scalarY: Float) {
	left *= scalarX
	top *= scalarY
	right *= scalarX
	bottom *= scalarY
}

fun Drawable.setBoundsAroundPointWithScale(pointF: PointF, scale: Float = 1f) {
	this.setBoundsAroundPositionWithScale(pointF.x, pointF.y, scale)
}

fun Drawable.setBoundsAroundPositionWithScale(x: Float, y: Float, scale: Float = 1f) {
	// With intrinsic size 40x20, scale 1.5 and centre (100,50), the half sizes are 30 and 15,
	// giving bounds 70,35,130,65. toInt truncates any fractions.
	val halfHeight = (this.intrinsicHeight * scale) / 2
	val halfWidth = (this.intrinsicWidth * scale) / 2
	this.setBounds(
		(x - halfWidth).toInt(),
		(y - halfHeight).toInt(),
		(x + halfWidth).toInt(),
		(y + halfHeight).toInt()
	)
}
