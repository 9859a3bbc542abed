/*
 * Value holder for one custom field's name, protobuf Java type, type text, optionality and default
 * value.
 */
package com.quaritor.learn.violin.model.proto.codegen

import com.google.protobuf.Descriptors

/**
 * Callers must always supply protoFieldType and defaultValue, because neither has a default.
 */
data class CustomDataMetaData(
    val fieldName: String = "",
    val protoFieldType: Descriptors.FieldDescriptor.JavaType,
    val customFieldType: String = "",
    val isOptional: Boolean = false,
    val defaultValue: String
)
