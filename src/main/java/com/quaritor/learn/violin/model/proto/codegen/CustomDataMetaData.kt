package com.quaritor.learn.violin.model.proto.codegen

import com.google.protobuf.v_2

/**
 * Only protoFieldType and defaultValue lack defaults, so every construction must supply both.
 */
data class CustomDataMetaData(
    val fieldName: String = "",
    val protoFieldType: v_2.g_2.b_2,
    val customFieldType: String = "",
    val isOptional: Boolean = false,
    val defaultValue: String
)
