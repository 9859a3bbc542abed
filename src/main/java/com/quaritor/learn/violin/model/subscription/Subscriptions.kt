/*
 * Defines the subscription catalogue: enums for packages, offerings, products, and content and
 * lesson entitlements, plus a fixed map from each product to the Subscription it grants.
 * Subscription works out lesson totals and eligibility flags from its constructor defaults. A
 * caller that builds one from store data only needs to pass the length and count entitlements, and
 * the other fields follow. Freemium, Sandbox and FreeContent are shared singletons that set only
 * hasLessonsAccess. The find extension looks up an enum constant by any of its properties, such as
 * a Product by its identifier string.
 */
package com.quaritor.learn.violin.model.subscription

import android.net.Uri
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency

/**
 * In productToSubscriptionMap, content products leave both lesson entitlements null, so their
 * hasLessonsAccess is false and minutesPerBillingPeriod is 0. ContentLaunchYearly reuses the
 * ContentYearly package but keeps its own product constant.
 */
object Subscriptions {

	///////////////////////////////////////////////////////////////////////////
	// Subscription Configuration
	///////////////////////////////////////////////////////////////////////////

	val productToSubscriptionMap: Map<Product, Subscription> = mapOf(
		Product.OneLessonMonthly to Subscription(
			lessonLength = LessonLengthEntitlement.ThirtyMinutes,
			lessonsPerPeriodEntitlement = LessonsPerPeriodEntitlement.One,
			associatedPackage = Package.OneLessonsMonthly,
			product = Product.OneLessonMonthly,
		),

		Product.TwoLessonsMonthly to Subscription(
			lessonLength = LessonLengthEntitlement.ThirtyMinutes,
			lessonsPerPeriodEntitlement = LessonsPerPeriodEntitlement.Two,
			associatedPackage = Package.TwoLessonsMonthly,
			product = Product.TwoLessonsMonthly,
		),

		Product.ThreeLessonsMonthly to Subscription(
			lessonLength = LessonLengthEntitlement.ThirtyMinutes,
			lessonsPerPeriodEntitlement = LessonsPerPeriodEntitlement.Three,
			associatedPackage = Package.ThreeLessonsMonthly,
			product = Product.ThreeLessonsMonthly,
		),

		Product.FourLessonsMonthly to Subscription(
			lessonLength = LessonLengthEntitlement.ThirtyMinutes,
			lessonsPerPeriodEntitlement = LessonsPerPeriodEntitlement.Four,
			associatedPackage = Package.FourLessonsMonthly,
			product = Product.FourLessonsMonthly,
		),

		Product.FourLessonsMonthlyDoubleLength to Subscription(
			lessonLength = LessonLengthEntitlement.OneHour,
			lessonsPerPeriodEntitlement = LessonsPerPeriodEntitlement.Four,
			associatedPackage = Package.FourLessonsMonthlyDoubleLength,
			product = Product.FourLessonsMonthlyDoubleLength,
		),

		Product.ContentYearly to Subscription(
			period = Billing.Companion.Period.Yearly,
			associatedPackage = Package.ContentYearly,
			product = Product.ContentYearly,
		),

		Product.ContentMonthly to Subscription(
			period = Billing.Companion.Period.Monthly,
			associatedPackage = Package.ContentMonthly,
			product = Product.ContentMonthly,
		),

		Product.ContentLaunchYearly to Subscription(
			period = Billing.Companion.Period.Yearly,
			associatedPackage = Package.ContentYearly,
			product = Product.ContentLaunchYearly,
		),
	)

	/**
	 * Finds the enum constant of [T] whose value, as given by this function, equals [value].
	 */
	inline fun <reified T : Enum<T>, V> ((T) -> V).find(value: V): T? {
		// Scans the constants in declaration order and returns the first one whose selected value
		// equals value, or null if none matches. For example,
		// Product::identifier.find("com.quaritor.android.subscription.monthly") yields
		// Product.ContentMonthly.
		return enumValues<T>().firstOrNull { this(it) == value }
	}

	///////////////////////////////////////////////////////////////////////////
	// Base Types
	///////////////////////////////////////////////////////////////////////////

	/**
	 * A representation of a user's subscription.
	 *
	 * Please note, some subscriptions are derived from other subscriptions and their attributes are
	 * modified to differentiate them.
	 */
	open class Subscription(
		val rawEntitlements: Set<String?> = setOf(),
		open val period: Billing.Companion.Period = Billing.Companion.Period.None,
		// content
		private val contentEntitlement: ContentEntitlement = ContentEntitlement.Premium,
		// lessons
		private val lessonLength: LessonLengthEntitlement? = null,
		private val lessonsPerPeriodEntitlement: LessonsPerPeriodEntitlement? = null,
		val recurringEntitlement: RecurringScheduleEntitlement? = null,
		val hasLessonsAccess: Boolean = lessonLength != null && lessonsPerPeriodEntitlement != null,

		// store specific details
		open var renewalInfo: RenewalInfo = RenewalInfo(),
		open val associatedPackage: Package = Package.None,
		open val product: Product = Product.None,
		private val productId: String? = null,
		val store: Store? = null,
		val isStripe: Boolean = false,
		val isActive: Boolean = false,

		// derived properties.
		val minutesPerBillingPeriod: Int = (lessonLength?.associatedMinutes ?: 0) * (lessonsPerPeriodEntitlement?.lessonCount ?: 0),
		val isDoubleLength: Boolean = lessonLength != LessonLengthEntitlement.ThirtyMinutes,
		val lessonsPerCycle: Int = lessonsPerPeriodEntitlement?.lessonCount ?: 0,
		val managementUrl: Uri? = null,

		val isSchedulingEligible: Boolean = (recurringEntitlement != null && hasLessonsAccess),
	) {
		/**
		 * Constructor defaults are evaluated left to right from the earlier parameters. For
		 * FourLessonsMonthlyDoubleLength, minutesPerBillingPeriod = 60 × 4 = 240, lessonsPerCycle
		 * = 4 and isDoubleLength is true. isSchedulingEligible also needs a recurringEntitlement,
		 * which no map entry sets. This getter falls back to OneHour when lessonLength is null,
		 * which matches isDoubleLength, since that is also true whenever lessonLength is not
		 * ThirtyMinutes.
		 */
		val lessonLengthEntitlement: LessonLengthEntitlement
			get() = lessonLength ?: LessonLengthEntitlement.OneHour

		/**
		 * Fixed at true for every instance, whatever the contentEntitlement or period.
		 */
		val hasContentAccess: Boolean = true

		/**
		 * Leaves out period, product, store and isActive. After the first field, each field starts
		 * on its own line.
		 */
		override fun toString(): String {
			return "Subscription: Lessons Access = $hasLessonsAccess, " +
					"\n Lessons per cycle = $lessonsPerCycle, " +
					"\n Is hour length lessons? = $isDoubleLength, " +
					"\n renewal info = $renewalInfo, " +
					"\n is stripe = $isStripe, " +
					"\n product ID = $productId, " +
					"\n Management url = $managementUrl"
		}
	}

	/**
	 * Every other property keeps its default, so period and product are None and both lesson
	 * counts are 0.
	 */
	object Freemium : Subscription(
		hasLessonsAccess = false,
	)

	/**
	 * hasLessonsAccess is forced true even though both lesson entitlements are null. As a result,
	 * minutesPerBillingPeriod and lessonsPerCycle stay 0, lessonLengthEntitlement reports OneHour,
	 * and isSchedulingEligible stays false.
	 */
	object Sandbox : Subscription(
		hasLessonsAccess = true,
	)

	/**
	 * Takes the same arguments as Freemium. Subscription does not override equals, so these two
	 * distinct objects compare unequal.
	 */
	object FreeContent : Subscription(
		hasLessonsAccess = false,
	)

	data class Metadata(
		val offering: Offering,
		val product: Product,
		val associatedPackage: Package,
	)

	/**
	 * Each lesson package identifier carries the same minute total as minutesPerBillingPeriod of
	 * the subscription mapped to it, e.g. FourLessonsMonthly gives 30 × 4 = 120.
	 */
	enum class Package(var identifier: String) {
		FourLessonsMonthlyDoubleLength(identifier = "240-minutes-per-month-monthly"),
		FourLessonsMonthly(identifier = "120-minutes-per-month-monthly"),
		ThreeLessonsMonthly(identifier = "90-minutes-per-month-monthly"),
		TwoLessonsMonthly(identifier = "60-minutes-per-month-monthly"),
		OneLessonsMonthly(identifier = "30-minutes-per-month-monthly"),

		ContentMonthly(identifier = "Monthly"),
		ContentYearly(identifier = "Annual"),
		None(identifier = "")
	}

	enum class Offering(val identifier: String) {
		NewPrivateLessons(identifier = "202202-private-lessons-subscription"),
		PrivateLessons(identifier = "private-lessons-subscription"),
		Standard(identifier = "standard"),
	}


	/**
	 * Each identifier is distinct, so Product::identifier.find maps a string back to at most one
	 * constant.
	 */
	enum class Product(val identifier: String) {
		OneLessonMonthly(identifier = "com.quaritor.subscription.privatelessons.monthly.30minutespermonth"),
		TwoLessonsMonthly(identifier = "com.quaritor.subscription.privatelessons.monthly.60minutespermonth"),
		ThreeLessonsMonthly(identifier = "com.quaritor.subscription.privatelessons.monthly.90minutespermonth"),
		FourLessonsMonthly(identifier = "com.quaritor.subscription.privatelessons.monthly.120minutespermonth"),
		FourLessonsMonthlyDoubleLength(identifier = "com.quaritor.subscription.privatelessons.monthly.240minutespermonth"),
		ContentMonthly(identifier = "com.quaritor.android.subscription.monthly"),
		ContentYearly(identifier = "com.quaritor.android.subscription.yearly"),
		ContentLaunchYearly(identifier = "com.quaritor.android.yearly.launch.discount"),
		None(identifier = "")
	}

	///////////////////////////////////////////////////////////////////////////
	// Content Entitlements
	///////////////////////////////////////////////////////////////////////////

	enum class ContentEntitlement(val identifier: String) {
		Premium(identifier = "premium")
	}

	///////////////////////////////////////////////////////////////////////////
	// Lessons Entitlements
	///////////////////////////////////////////////////////////////////////////

	enum class LessonLengthEntitlement(val identifier: String, val associatedMinutes: Int) {
		/**
		 * associatedMinutes is multiplied by LessonsPerPeriodEntitlement.lessonCount to give
		 * minutesPerBillingPeriod.
		 */
		ThirtyMinutes(identifier = "30MinLessons", associatedMinutes = 30),
		OneHour(identifier = "1HrLessons", associatedMinutes = 60)
	}

	/**
	 * Twelve and TwentyFour are not used by any entry in productToSubscriptionMap.
	 */
	enum class LessonsPerPeriodEntitlement(val identifier: String, val lessonCount: Int) {
		One(identifier = "1Lesson", lessonCount = 1),
		Two(identifier = "2Lessons", lessonCount = 2),
		Three(identifier = "3Lessons", lessonCount = 3),
		Four(identifier = "4Lessons", lessonCount = 4),
		Twelve(identifier = "12Lessons", lessonCount = 12),
		TwentyFour(identifier = "24Lessons", lessonCount = 24)
	}

	/**
	 * Any non-null value, together with lessons access, makes a Subscription scheduling eligible.
	 * frequency supplies the recurrence used for scheduling.
	 */
	enum class RecurringScheduleEntitlement(val identifier: String, val frequency: RecurringScheduleFrequency) {
		Fortnight(
			identifier = "SupportsFortnightlyRecurring",
			frequency = RecurringScheduleFrequency.FORTNIGHTLY,
		),
		Weekly(
			identifier = "SupportsWeeklyRecurring",
			frequency = RecurringScheduleFrequency.WEEKLY,
		),
	}

	enum class Store {
		APP_STORE,
		PLAY_STORE,
		STRIPE,
		PROMOTIONAL,
		UNKNOWN_STORE,
	}
}
