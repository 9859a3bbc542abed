/*
 * Parses a small angle-bracket markup string into styled text for this TextView. The markup comes
 * either from an XML attribute read during construction or from setSpannableText, and both paths
 * run getSpannableText. That parser keeps a stack of open tags, each paired with the builder
 * offset where it opened. When a tag closes, applyStyling picks the apply helper for that tag, and
 * the helper adds font, colour, size, text appearance or alignment spans from that offset to the
 * current end. Link tags report clicks through the listener set by bindEventListener until
 * clearReferences drops it.
 */
package com.quaritor.learn.violin.view.core

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.nav.AttrIdTable
import com.quaritor.learn.violin.R
import logging.AppLogger
import java.util.Stack

/**
 * attrs is kept as a property because getAttributesTypedArray reads it in init; with null attrs
 * the init block does nothing and no text is set there.
 */
class SpannableTextView @JvmOverloads constructor(
	context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

	/**
	 * Receives SpannableTextLinkClickedEvent from links; while it is null, link clicks do nothing.
	 */
	private var eventListener: AppEventListener? = null
	/**
	 * Style resource applied to every plain text chunk; -1 means none. It is read only in init, so
	 * setSpannableText reuses whatever value was read then.
	 */
	private var defaultAppearance: Int = -1

	/**
	 * defaultAppearance must be read before processStyleableText, because the parser checks it for
	 * each text chunk.
	 */
	init {
		getAttributesTypedArray(defStyleAttr)?.let { typedArray ->
			getDefaultStyling(typedArray)
			processStyleableText(typedArray)
			typedArray.recycle()
		}
	}

	/*
 * Styling application
 * */

	private fun applyBoldStyling(spannableStringBuilder: SpannableStringBuilder, start: Int) {
		// The font, colour, bold and 16dp size spans are added only when the font resolves;
		// otherwise the tag is just logged.
		context.font(R.font.avenir_family)?.let { typeface ->
			spannableStringBuilder.setSpan(
				CustomTypefaceSpan(typeface), start, spannableStringBuilder.length, SPAN_FLAG
			)

			spannableStringBuilder.setSpan(
				ForegroundColorSpan(context.color(R.color.primary_blue_dark)),
				start,
				spannableStringBuilder.length,
				SPAN_FLAG
			)

			spannableStringBuilder.setSpan(
				StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length, SPAN_FLAG
			)

			spannableStringBuilder.setSpan(
				AbsoluteSizeSpan(16, true), start, spannableStringBuilder.length, SPAN_FLAG
			)
		} ?: run {
			applyUnsupported("Missing Font!?")
		}
	}

	private fun applyCenterAlignStyling(
		spannableStringBuilder: SpannableStringBuilder,
		start: Int
	) {
		spannableStringBuilder.setSpan(
			AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
			start,
			spannableStringBuilder.length,
			SPAN_FLAG
		)
	}

	private fun applyClickableStyling(spannableStringBuilder: SpannableStringBuilder, start: Int) {
		// Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so the
		// link would never fire.
		movementMethod = LinkMovementMethod.getInstance()

		applyQuaritorStyling(
			spannableStringBuilder, resIdFromAttrRes(R.attr.llamaTextButtonS), start
		)

		// The text is captured at the closing tag, so "<a>Terms</a>" reports "Terms".
		val link = spannableStringBuilder.subSequence(start, spannableStringBuilder.length)

		// EXCLUSIVE_EXCLUSIVE, unlike SPAN_FLAG, keeps the click and colour spans from growing
		// over text appended after the link.
		spannableStringBuilder.setSpan(object : ClickableSpan() {
			override fun onClick(widget: View) {
				eventListener?.onEvent(SpannableTextLinkClickedEvent(link.toString()))
			}
		}, start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

		spannableStringBuilder.setSpan(
			ForegroundColorSpan(getColorIntFromColorRes(resIdFromAttrRes(R.attr.llamaColorTextPrimary))),
			start,
			spannableStringBuilder.length,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
	}

	private fun applyNormalStyling(spannableStringBuilder: SpannableStringBuilder, start: Int) {
		// In the layout editor no font spans are set; only a log line is written.
		if (!isInEditMode) {
			context.font(R.font.avenir_family)?.let { typeface ->

				spannableStringBuilder.setSpan(
					CustomTypefaceSpan(typeface), start, spannableStringBuilder.length, SPAN_FLAG
				)

				spannableStringBuilder.setSpan(
					ForegroundColorSpan(context.color(R.color.primary_blue_dark)),
					start,
					spannableStringBuilder.length,
					SPAN_FLAG
				)

				spannableStringBuilder.setSpan(
					StyleSpan(Typeface.NORMAL),
					start,
					spannableStringBuilder.length,
					SPAN_FLAG
				)

				spannableStringBuilder.setSpan(
					AbsoluteSizeSpan(16, true), start, spannableStringBuilder.length, SPAN_FLAG
				)

				spannableStringBuilder.setSpan(
					TextAppearanceSpan(context, R.style.AvenirNormalTextStyle),
					start,
					spannableStringBuilder.length,
					SPAN_FLAG
				)
			} ?: run {
				applyUnsupported("Missing Font!?")
			}
		} else {
			applyUnsupported("Missing Font!?")
		}
	}

	/**
	 * The style comes from getPrivateLessonsStyling, which maps each of the three pl_sc_hl tags to
	 * its own style.
	 */
	private fun applyPrivateLessonsStyling(
		stylingTag: String, spannableStringBuilder: SpannableStringBuilder, start: Int
	) {
		spannableStringBuilder.setSpan(
			TextAppearanceSpan(context, getPrivateLessonsStyling(stylingTag)),
			start,
			spannableStringBuilder.length,
			SPAN_FLAG
		)
	}

	/**
	 * ALIGN_OPPOSITE is the paragraph's end side, which is right for left-to-right text.
	 */
	private fun applyRightAlignStyling(spannableStringBuilder: SpannableStringBuilder, start: Int) {
		spannableStringBuilder.setSpan(
			AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
			start,
			spannableStringBuilder.length,
			SPAN_FLAG
		)
	}

	/**
	 * Tags are matched whole, brackets included. So "<B>" or "<b >" falls to the else branch and
	 * is only logged unless mapTagsToStyleAttrs lists it.
	 */
	private fun applyStyling(spannableStringBuilder: SpannableStringBuilder, stylingTag: String, start: Int) {
		when (stylingTag) {
			"<b>" -> {
				applyBoldStyling(spannableStringBuilder, start)
			}
			"<u>" -> {
				applyUnderlineStyling(spannableStringBuilder, start)
			}
			"" -> {
				applyNormalStyling(spannableStringBuilder, start)
			}
			"<a>" -> {
				applyClickableStyling(spannableStringBuilder, start)
			}
			"<center_align>" -> {
				applyCenterAlignStyling(spannableStringBuilder, start)
			}
			"<right_align>" -> {
				applyRightAlignStyling(spannableStringBuilder, start)
			}
			"<pl_sc_hl_price>",
			"<pl_sc_hl_per_lesson>",
			"<pl_sc_hl_dollar>" -> {
				applyPrivateLessonsStyling(stylingTag, spannableStringBuilder, start)
			} else -> {
				// The theme attribute is resolved at call time, so the style follows the current
				// theme.
				if (mapTagsToStyleAttrs.containsKey(stylingTag)) {
					applyQuaritorStyling(
						spannableStringBuilder, resIdFromAttrRes(
							mapTagsToStyleAttrs.getValue(stylingTag)
						), start
					)

					// "<s_" tags add a pixel size on top of the text appearance. getValue throws
					// if such a tag is in mapTagsToStyleAttrs but not in mapTagsToScaledDimens, so
					// both maps must list it.
					if (stylingTag.startsWith("<s_")) {
						applyTextSizeStyling(
							spannableStringBuilder,
							resources.getDimensionPixelSize(
								mapTagsToScaledDimens.getValue(stylingTag)
							),
							start
						)
					}
				} else {
					applyUnsupported("Unsupported styling tag: $stylingTag")
				}
			}
		}
	}

	private fun applyQuaritorStyling(spannableStringBuilder: SpannableStringBuilder, styleRes: Int, start: Int) {
		spannableStringBuilder.setSpan(
			TextAppearanceSpan(context, styleRes), start, spannableStringBuilder.length, SPAN_FLAG
		)
	}

	/**
	 * The size is in pixels (dip false), unlike the 16dp spans elsewhere.
	 */
	private fun applyTextSizeStyling(spannableStringBuilder: SpannableStringBuilder, size: Int, start: Int) {
		spannableStringBuilder.setSpan(
			AbsoluteSizeSpan(
				size, false
			), start, spannableStringBuilder.length, SPAN_FLAG
		)
	}

	private fun applyUnderlineStyling(spannableStringBuilder: android.text.SpannableStringBuilder, start: Int) {
		spannableStringBuilder.setSpan(
			UnderlineSpan(), start, spannableStringBuilder.length, SPAN_FLAG
		)
	}

	/**
	 * Parsing continues after this log, and the text simply gets no extra span.
	 */
	private fun applyUnsupported(errMsg: String) {
		AppLogger.log(errMsg)
	}

	/*
 * Attrs handling
 * */

	private fun getAttributesTypedArray(defStyleAttr: Int) = attrs?.let {
		// Returns null when no attrs were given, which makes init skip styling and text setup.
		context.obtainStyledAttributes(
			it, AttrIdTable.attrIdList164, defStyleAttr, 0
		)
	}

	private fun getDefaultStyling(array: TypedArray) {
		// -1 stays when index 1 holds no resource, and then no default styling is applied.
		defaultAppearance = array.getResourceId(1, -1)
	}

	/*
* Private Lessons handling
* */
	private fun getPrivateLessonsStyling(stylingTag: String) = when (stylingTag) {
		"<pl_sc_hl_dollar>" -> {
			R.style.PrivateLessonsSubscriptionCardHighlight_dollar
		}
		"<pl_sc_hl_price>" -> {
			R.style.PrivateLessonsSubscriptionCardHighlight_price
		}
		else -> {
			// Any tag other than dollar or price gets the per-lesson style.
			R.style.PrivateLessonsSubscriptionCardHighlight_per_lesson
		}
	}

	/**
	 * Spannable content formatting.
	 * */
	private fun getSpannableText(
		spannableStringBuilder: SpannableStringBuilder, text: CharSequence
	) {
		// The two stacks are pushed and popped together, so their tops always describe the same
		// open tag.
		val stack = Stack<String>()
		val locationStack = Stack<Int>()
		// The lookarounds split without removing characters: before each '<', after each '>' and
		// before each newline. For example, "Hi <b>you</b>" becomes "Hi ", "<b>", "you", "</b>".
		val split = Regex("(?=<)|(?<=>)|(?=\\n)")

		text.split(split).filter { it.isNotEmpty() }.forEach {
			// The literal backslash-n pair, <br> and </br> each become a line break. A chunk that
			// begins with a real newline contains no '<', so it is appended as text.
			when (it) {
				"\\n", "<br>", "</br>" -> {
					spannableStringBuilder.append("\n")
				}
				else -> {
					if (it.contains('<')) {
						// A closing tag pops only if it matches the top open tag; "</b>" is
						// rewritten to "<b>" for that comparison.
						if (it.startsWith("</") && stack.isNotEmpty() && stack.peek() == it.replace(
								"</", "<"
							)
						) {
							// Nested tags close inner first, so an inner span is added before the
							// span of the tag around it.
							val stylingTag = stack.pop()
							val start = locationStack.pop()
							applyStyling(spannableStringBuilder, stylingTag, start)
						} else {
							// Any other token containing '<', including an unmatched closing tag,
							// is pushed here. Tags still open at the end get no span.
							stack.push(it)
							locationStack.push(spannableStringBuilder.length)
						}
					} else {
						val start = spannableStringBuilder.length
						spannableStringBuilder.append(it)

						// The default style is set as each chunk is appended, before any tag span
						// on the same text.
						if (-1 != defaultAppearance) {
							applyDefaultStyling(spannableStringBuilder, start)
						}
					}
				}
			}
		}
	}

	private fun processStyleableText(typedArray: TypedArray) {
		val ssb = SpannableStringBuilder()
		// Index 2 holds the markup; if it is absent, the view gets an empty builder.
		typedArray.getString(2)?.let { attrString ->
			getSpannableText(ssb, attrString)
		}
		// This replaces whatever text the superclass set from the same attributes.
		text = ssb
	}

	fun bindEventListener(eventListener: AppEventListener) {
		this.eventListener = eventListener
	}

	/**
	 * A fresh builder is used on each call, so earlier text and spans are dropped.
	 */
	fun setSpannableText(str: String) {
		val ssb = SpannableStringBuilder()
		getSpannableText(ssb, str)
		text = ssb
	}

	private fun applyDefaultStyling(spannableStringBuilder: SpannableStringBuilder, start: Int) {
		applyQuaritorStyling(spannableStringBuilder, defaultAppearance, start)
	}

	fun clearReferences() {
		eventListener = null
	}

	companion object {
		/**
		 * Both ends are inclusive, so Android extends a span when text is inserted at its edges,
		 * including appends at the end.
		 */
		const val SPAN_FLAG = Spanned.SPAN_INCLUSIVE_INCLUSIVE

		/**
		 * Each "<s_" entry reuses a plain attribute and gets its size from mapTagsToScaledDimens.
		 */
		val mapTagsToStyleAttrs = mapOf(
			"<h1>" to R.attr.llamaTextH1, "<h1alt>" to R.attr.llamaTextH1Alt,

			"<h2>" to R.attr.llamaTextH2, "<h2alt>" to R.attr.llamaTextH2Alt,

			"<h3>" to R.attr.llamaTextH3, "<h3alt>" to R.attr.llamaTextH3Alt,

			"<btn_l>" to R.attr.llamaTextButtonL, "<btn_s>" to R.attr.llamaTextButtonS, "<btn_xs>" to R.attr.llamaTextButtonXS,

			"<sh_l>" to R.attr.llamaTextSubHeaderL, "<sh_m>" to R.attr.llamaTextSubHeaderM, "<sh_s>" to R.attr.llamaTextSubHeaderS,

			"<text_l>" to R.attr.llamaTextTextL, "<text_l_b>" to R.attr.llamaTextTextLBold,
			"<text_s>" to R.attr.llamaTextTextS, "<text_s_b>" to R.attr.llamaTextTextSBold,
			"<text_xs>" to R.attr.llamaTextTextXS, "<text_xs_b>" to R.attr.llamaTextTextXSBold,

			"<s_h3alt>" to R.attr.llamaTextH3Alt, "<s_sh_l>" to R.attr.llamaTextSubHeaderL,
			"<s_sh_s>" to R.attr.llamaTextSubHeaderS, "<s_text_s>" to R.attr.llamaTextTextS,
			"<s_text_l>" to R.attr.llamaTextTextL, "<s_text_l_b>" to R.attr.llamaTextTextLBold

		)

		/**
		 * "<s_h3alt>" uses the h_2 scaled dimen, and "<s_text_l>" and "<s_text_l_b>" share one
		 * dimen.
		 */
		val mapTagsToScaledDimens = mapOf(
			"<s_h3alt>" to R.dimen.llama_text_size_h_2_scaled, "<s_sh_l>" to R.dimen.llama_text_size_sub_header_large_scaled,
			"<s_sh_s>" to R.dimen.llama_text_size_sub_header_small_scaled, "<s_text_s>" to R.dimen.llama_text_size_text_small_scaled,
			"<s_text_l>" to R.dimen.llama_text_size_text_large_scaled, "<s_text_l_b>" to R.dimen.llama_text_size_text_large_scaled
		)

	}
}
