/*
 * Wraps a list of lesson certificate models as one value.
 */
package com.quaritor.learn.violin.model.privatelessons

data class LessonCertificateArrayModel(
    val lessonCertificates: List<LessonCertificateModel>
)
