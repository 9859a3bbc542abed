/*
 * Holds one lesson certificate's fields; every parameter has a default, so it can be built with no
 * arguments, with -1 for numbers, empty strings and lists, and false as the defaults.
 */
package com.quaritor.learn.violin.model.privatelessons

data class LessonCertificateModel(
    val id: String = "",
    val acuityId: Int = -1,
    val userId: String = "",
    val email: String = "",
    val certificate: String = "",
    val productId: Int = -1,
    val orderId: Int = -1,
    val appointmentTypeIds: List<Int> = emptyList(),
    val name: String = "",
    val type: String = "",
    val remainingCounts: Int = -1,
    val remainingMinutes: Int = -1,
    val remainingValue: Int = -1,
    val remainingValueLocal: Int = -1,
    val expiresAt: String = "",
    val source: String = "",
    val isFuture: Boolean = false,
    val subscriptionId: String = ""
)
