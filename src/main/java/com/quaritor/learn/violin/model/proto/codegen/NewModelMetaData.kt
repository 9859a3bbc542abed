/*
 * Describes one model to generate; each instance gets its own empty, mutable field list unless one
 * is passed.
 */
package com.quaritor.learn.violin.model.proto.codegen

data class NewModelMetaData(
    val name: String,
    val isEnumModel: Boolean,
    val isNestedType: Boolean,
    val referencedFrom: String,
    val typeAliasName: String,
    val fieldsMetaData: MutableList<NewModelDataMetaData> = ArrayList(),
    val isSerializable: Boolean = false
)
