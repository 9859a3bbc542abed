/*
 * Wraps the protobuf LocalizedString's strings map directly in a LocalizedStringModel, keeping
 * every entry.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.LocalizedStringOuterClass

fun LocalizedStringOuterClass.LocalizedString.toLocalizedString(): LocalizedStringModel {
    val strings = this.stringsMap
    return LocalizedStringModel(strings)
}
