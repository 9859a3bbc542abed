/*
 * Finds a parameterless getDescriptor function on the class by reflection, calls it, and returns
 * the result only when it is a protobuf FileDescriptor, otherwise null.
 */
@file:JvmName("UtilsKt")

package com.quaritor.learn.violin.model.proto.codegen

import com.google.protobuf.Descriptors

import kotlin.reflect.KClass
import kotlin.reflect.full.functions

fun KClass<*>.getFileDescriptor(): Descriptors.FileDescriptor? {
    val getDescriptorRef = this.functions.firstOrNull { it.name == "getDescriptor" && it.parameters.isEmpty() }
    return getDescriptorRef?.call() as? Descriptors.FileDescriptor
}
