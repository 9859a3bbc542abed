/*
 * Entry point that passes an empty list of generation metadata to the generator's generate call.
 */
@file:JvmName("ProtoToDomainModelsGeneratorKt")

package com.quaritor.learn.violin.model.proto.codegen

fun main() {
    val listGenerationMetaData = listOf<GenerationMetaData>()
    ProtoToDomainModelsGenerator.generate(listGenerationMetaData)
}
