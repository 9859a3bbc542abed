/*
 * Status codes that GoogleOneTapHelper maps to messages and leaves out of error reports.
 */
@file:JvmName("GoogleOneTapHelperKt")

package com.quaritor.learn.violin.model.accounts

internal const val ONE_TAP_CLOSED_FAILURE_CODE = 16
internal const val ONE_TAP_NETWORK_FAILURE_CODE = 7

val GoogleStatusCodesToIgnore = listOf(
        ONE_TAP_CLOSED_FAILURE_CODE,
        ONE_TAP_NETWORK_FAILURE_CODE
)
