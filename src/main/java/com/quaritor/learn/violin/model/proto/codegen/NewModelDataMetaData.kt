/*
 * Describes one generated model field next to its source proto field, with flags for map, list,
 * enum, custom and message kinds.
 */
package com.quaritor.learn.violin.model.proto.codegen

import com.google.protobuf.Descriptors

/**
 * Callers must supply protoFieldName, protoFieldType, isMapType and isListType; defaultValue may
 * be null here, unlike in CustomDataMetaData.
 */
data class NewModelDataMetaData(
    val fieldName: String = "",
    val fieldType: String = "",
    val protoFieldName: String,
    val protoFieldType: Descriptors.FieldDescriptor.JavaType,
    val isMapType: Boolean,
    val isListType: Boolean,
    val isEnumValue: Boolean = false,
    val isCustomType: Boolean = false,
    val isMessageField: Boolean = false,
    val mapKeyType: String = "",
    val mapValueType: String = "",
    val isOptional: Boolean = false,
    val defaultValue: String? = null
)
