/*
 * Converts the proto StripePortal message into the app's StripePortalModel.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.StripePortalOuterClass.StripePortal

/**
 * Copies each field by the same name, with no renaming or checks.
 */
fun StripePortal.toStripePortal(): StripePortalModel =
    StripePortalModel(
        id = id,
        configuration = configuration,
        createdAt = createdAt,
        customer = customer,
        livemode = livemode,
        returnUrl = returnUrl,
        url = url,
    )
