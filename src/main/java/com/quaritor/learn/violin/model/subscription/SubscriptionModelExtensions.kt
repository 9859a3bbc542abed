/*
 * Maps the proto Subscription message into a SubscriptionModel. Each section goes through
 * toComponent and each call to action through toCallToAction. Both of these convert their proto
 * Context with toContext and drop data entries whose value is null.
 */
package com.quaritor.learn.violin.model.subscription

import com.quaritor.learn.violin.model.proto.api.user.SubscriptionOuterClass

/**
 * Data entries whose value's hasNullValue() is true are dropped; the rest pass through unchanged.
 */
fun SubscriptionOuterClass.CallToAction.toCallToAction(): CallToActionModel {
    return CallToActionModel(
        localized,
        type,
        context.toContext(),
        data.fieldsMap.filterValues { !it.hasNullValue() }
    )
}

fun SubscriptionOuterClass.Component.toComponent(): ComponentModel {
    // Same null filtering as toCallToAction, so components and calls to action expose the same
    // data shape.
    return ComponentModel(
        localized,
        context.toContext(),
        data.fieldsMap.filterValues { !it.hasNullValue() }
    )
}

fun SubscriptionOuterClass.Context.toContext(): Context {
    // Any proto value besides the three listed, such as one this client does not recognize, falls
    // back to NORMAL.
    return when (this) {
        SubscriptionOuterClass.Context.NORMAL -> Context.NORMAL
        SubscriptionOuterClass.Context.CAUTION -> Context.CAUTION
        SubscriptionOuterClass.Context.DANGER -> Context.DANGER
        else -> Context.NORMAL
    }
}

fun SubscriptionOuterClass.Subscription.toSubscription(): SubscriptionModel {
    // Arguments are positional and follow SubscriptionModel's field order; cta keeps the proto
    // list's order.
    return SubscriptionModel(
        description.toComponent(),
        nextPayment.toComponent(),
        status.toComponent(),
        ctaList.map { it.toCallToAction() },
        store.toComponent(),
        productEntitlements.toComponent(),
        details.toComponent(),
    )
}
