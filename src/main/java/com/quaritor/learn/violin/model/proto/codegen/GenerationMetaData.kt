/*
 * Settings for one code generation run: target package, skipped fields, a model name map,
 * serializability and per-field extras.
 */
package com.quaritor.learn.violin.model.proto.codegen

import kotlin.reflect.KClass

/**
 * Only packageName and outerClass lack defaults; every other property starts empty or false.
 */
data class GenerationMetaData(
    val packageName: String,
    val skipFields: List<String> = emptyList(),
    val outerClass: KClass<*>,
    val customModelNameMap: Map<String, String> = emptyMap(),
    val isSerializable: Boolean = false,
    val optionals: Map<String, List<Int>> = emptyMap(),
    val customFields: Map<String, List<CustomDataMetaData>> = emptyMap(),
    val defaultValues: Map<String, Map<Int, String>> = emptyMap()
)
