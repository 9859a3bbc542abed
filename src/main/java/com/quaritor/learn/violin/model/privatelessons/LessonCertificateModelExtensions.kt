/*
 * Converts protobuf certificate messages into LessonCertificateModel values, and converts an array
 * message by mapping each element through the single-message conversion in list order.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.LessonCertificateOuterClass

/**
 * Arguments follow the constructor order by position; the repeated appointment type ID field is
 * passed as its list.
 */
fun LessonCertificateOuterClass.LessonCertificate.toLessonCertificate(): LessonCertificateModel =
    LessonCertificateModel(
        id, acuityId, userId, email, certificate, productId, orderId, appointmentTypeIdsList,
        name, type, remainingCounts, remainingMinutes, remainingValue, remainingValueLocal,
        expiresAt, source, isFuture, subscriptionId
    )

fun LessonCertificateOuterClass.LessonCertificateArray.toLessonCertificateArray(): LessonCertificateArrayModel =
    LessonCertificateArrayModel(this.lessonCertificatesList.map { it.toLessonCertificate() })
