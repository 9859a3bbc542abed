/*
 * Portal session fields, copied one-to-one from the proto StripePortal by toStripePortal.
 */
package com.quaritor.learn.violin.model.privatelessons

data class StripePortalModel(
    val id: String,
    val configuration: String,
    val createdAt: String,
    val customer: String,
    val livemode: Boolean,
    val returnUrl: String,
    val url: String,
)
