/*
 * Reads the protobuf file descriptor behind a generated outer class and uses KotlinPoet to write
 * Kotlin domain models, plus functions that convert protobuf objects into those models.
 * generateModels runs three steps in order. extractMetaData turns each message into
 * NewModelMetaData records, createFileFor writes the data classes and enums, and
 * createExtensionFileFor writes a second file. That second file holds a type alias for each proto
 * type and a to... function from each alias to its model. Building those functions fills the
 * shared mutableSetOfImportsNeeded, which is read and cleared afterwards. Both files are written
 * under the relative folder app/src/main/java/.
 */
package com.quaritor.learn.violin.model.proto.codegen

import com.google.protobuf.Descriptors

import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeAliasSpec
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asClassName

import java.io.File
import java.util.Date
import java.util.Locale

import kotlin.reflect.jvm.jvmName

import kotlinx.serialization.Serializable

class DomainModelGenerator {

    /**
     * Everything is in the companion, so the import set below is a single instance that every
     * generateModels call shares.
     */
    companion object {

        // Transform functions used by the generated extensions that still need an import.
        private val mutableSetOfImportsNeeded = mutableSetOf<String>()

        /**
         * Works in three passes. It adds every type alias, then every conversion function, then
         * the imports those functions need. The third pass must come after the second, because
         * only getTransformFunctionCodeBlock fills the import set.
         */
        private fun createExtensionFileFor(
            generationMetaData: GenerationMetaData,
            newModelMetaDataList: List<NewModelMetaData>,
            resolvedHighLevelPackages: Map<String, String>,
        ) {
            val packageName = generationMetaData.packageName
            // Throws NoSuchElementException if the list has no model that is neither an enum nor
            // nested, because getExtensionFileSpec uses first.
            val moduleFileBuilder = getExtensionFileSpec(packageName, newModelMetaDataList)
            // Each alias points into this class. For example, referencedFrom "Course.Lesson"
            // becomes a type nested under the outer class.
            val existingDataModelClassName = generationMetaData.outerClass.asClassName()
            newModelMetaDataList.forEach { newModelMetaData ->
                val typeAliasSpec = getTypeAliasSpec(newModelMetaData, existingDataModelClassName)
                moduleFileBuilder.addTypeAlias(typeAliasSpec)
            }

            // Building these functions adds names such as "toNote" to mutableSetOfImportsNeeded,
            // which the next loop resolves.
            newModelMetaDataList.forEach { newModelMetaData ->
                val extensionFunSpec = getExtensionFunctions(packageName, newModelMetaData)
                moduleFileBuilder.addFunction(extensionFunSpec)
            }

            mutableSetOfImportsNeeded.forEach {
                var found = false
                // For example, "toNote" becomes "Note". A name that does not start with "to" is
                // looked up unchanged.
                val functionName = if (it.startsWith("to")) {
                    // strip the "to" prefix of a transform function name
                    it.substring(2)
                } else it

                // Tries the bare name first, then the name with "Model" added. For example, "Note"
                // is tried, then "NoteModel". This matches the way getTransformFunctionName drops
                // "Model".
                val packageImport = resolvedHighLevelPackages[functionName] ?: resolvedHighLevelPackages["${functionName}Model"]
                if (packageImport != null) {
                    // A function in the same package as the generated file needs no import.
                    if (generationMetaData.packageName != packageImport) {
                        moduleFileBuilder.addImport(packageImport, it)
                    }
                    found = true
                }
                if (!found) {
                    // An unresolved import is only reported. The file is still written without it.
                    println("Could not find import for $it")
                }
            }
            // Cleared so the next model set starts with an empty set.
            mutableSetOfImportsNeeded.clear()

            // Relative to the process's working directory.
            val folderFile = File("app/src/main/java/")
            moduleFileBuilder.build().writeTo(folderFile)
        }

        /**
         * Writes one file named after the first top-level model. Every model, including nested
         * proto types, becomes a type at the top level of that file, in list order.
         */
        private fun createFileFor(
            packageName: String,
            newModelMetaDataList: List<NewModelMetaData>,
            resolvedHighLevelPackages: Map<String, String>,
        ) {
            val moduleFileBuilder = getFileSpec(packageName, newModelMetaDataList)

            newModelMetaDataList.forEach {
                val typeSpec = getTypeSpec(it, resolvedHighLevelPackages)
                moduleFileBuilder.addType(typeSpec)
            }

            val folderFile = File("app/src/main/java/")
            moduleFileBuilder.build().writeTo(folderFile)
        }

        /**
         * Returns an empty list when the outer class yields no file descriptor. Only top-level
         * messages receive generationMetaData.isSerializable.
         */
        private fun extractMetaData(
            generationMetaData: GenerationMetaData,
        ): List<NewModelMetaData> {
            val metadata = mutableListOf<NewModelMetaData>()
            generationMetaData.outerClass.getFileDescriptor()?.let {
                it.messageTypes.forEach {
                    metadata.addAll(
                        extractMetaDataFromDescriptor(
                            it,
                            generationMetaData.skipFields,
                            customModelNameMap = generationMetaData.customModelNameMap,
                            isSerializable = generationMetaData.isSerializable,
                            kClassName = generationMetaData.outerClass.qualifiedName ?: generationMetaData.outerClass.jvmName,
                            optionals = generationMetaData.optionals,
                            customFields = generationMetaData.customFields,
                            customDefaultValues = generationMetaData.defaultValues
                        )
                    )
                }
            }

            return metadata
        }

        /**
         * Adds records depth first: the enums declared in this message, then its nested messages
         * (recursively), then the message itself. Nested types are therefore listed before the
         * message that contains them.
         */
        private fun extractMetaDataFromDescriptor(
            descriptor: Descriptors.Descriptor,
            skipFields: List<String>,
            outerClassName: String = "",
            customModelNameMap: Map<String, String>,
            isSerializable: Boolean = false,
            kClassName: String,
            optionals: Map<String, List<Int>>,
            customFields: Map<String, List<CustomDataMetaData>>,
            customDefaultValues: Map<String, Map<Int, String>>
        ): List<NewModelMetaData> {
            val metadata = mutableListOf<NewModelMetaData>()
            // Only enums declared inside a message are visited here.
            descriptor.enumTypes.forEach {
                // This is the simple name of the containing message, which becomes the enum's
                // prefix. For example, message Lesson with enum State gives "LessonState".
                val fullName = descriptor.name
                metadata.add(getEnumValueMetaData(fullName, it, outerClassName, customModelNameMap))
            }

            // Map entry types are skipped because map fields are generated as Map properties, not
            // as their own models.
            descriptor.nestedTypes.filter {
                !it.options.mapEntry
            }.forEach {
                // Nested messages are never marked serializable. outerClassName becomes this
                // message's simple name, so only the immediate parent is recorded.
                metadata.addAll(
                    extractMetaDataFromDescriptor(
                        it,
                        skipFields,
                        outerClassName = descriptor.name,
                        customModelNameMap = customModelNameMap,
                        isSerializable = false,
                        kClassName = kClassName,
                        optionals = optionals,
                        customFields = customFields,
                        customDefaultValues = customDefaultValues
                    )
                )
            }

            // The optionals key is kClassName, then "$", then the full proto name with dots
            // replaced by "$". For example, "a.b.Outer" and "pkg.Lesson" give
            // "a.b.Outer$pkg$Lesson". copy applies isSerializable, because getModelMetaData does
            // not take that flag.
            metadata.add(
                getModelMetaData(
                    descriptor,
                    skipFields,
                    outerClassName,
                    customModelNameMap = customModelNameMap,
                    optionals = optionals["$kClassName$${descriptor.fullName.replace(".", "$")}"],
                    customFields = customFields,
                    customDefaultValues = customDefaultValues
                ).copy(
                    isSerializable = isSerializable
                )
            )

            return metadata
        }

        private fun getClassTypeSpec(
            metadata: NewModelMetaData,
            resolvedHighLevelPackages: Map<String, String>,
        ) = TypeSpec.classBuilder(metadata.name).apply {
            addModifiers(KModifier.DATA)
            if (metadata.isSerializable) {
                addAnnotation(Serializable::class)
            }
            primaryConstructor(getDataClassConstructor(metadata.fieldsMetaData, resolvedHighLevelPackages))
            addProperties(getDataInitializers(metadata.fieldsMetaData, resolvedHighLevelPackages))
            addFunctions(getOptionalFieldsCheckFunctions(metadata.fieldsMetaData))
        }.build()

        private fun getDataClassConstructor(
            dataMetaData: List<NewModelDataMetaData>,
            resolvedHighLevelPackages: Map<String, String>,
        ) = FunSpec.constructorBuilder().apply {
            dataMetaData.forEach { data ->
                val typeName = getTypeNameForProperty(data, resolvedHighLevelPackages)
                val parameter = ParameterSpec.builder(data.fieldName, typeName).run {
                    // An empty default is emitted as the string literal "". Any other default is
                    // inserted as raw code, so it must be valid Kotlin for the field's type, for
                    // example 0 or false.
                    data.defaultValue?.let { defaultValue ->
                        if (defaultValue.isEmpty()) {
                            defaultValue("%S", "")
                        } else {
                            defaultValue(defaultValue)
                        }
                    }
                    build()
                }
                addParameter(parameter)
            }
        }.build()

        /**
         * Returns one PropertySpec per field, each initialized from the constructor parameter with
         * the same name. KotlinPoet then folds these into val parameters of the primary
         * constructor.
         */
        private fun getDataInitializers(
            dataMetaData: List<NewModelDataMetaData>,
            resolvedHighLevelPackages: Map<String, String>,
        ) = FunSpec.constructorBuilder().run {
            dataMetaData.map { data ->
                val typeName = getTypeNameForProperty(data, resolvedHighLevelPackages)
                PropertySpec.builder(data.fieldName, typeName).initializer(data.fieldName).build()
            }
        }

        /**
         * Constants take the proto value names exactly, which the enum conversion function relies
         * on.
         */
        private fun getEnumTypeSpec(
            metadata: NewModelMetaData,
        ) = TypeSpec.enumBuilder(metadata.name).apply {
            metadata.fieldsMetaData.forEach { data ->
                addEnumConstant(data.fieldName)
            }
        }.build()

        /**
         * For parent "Lesson" and enum "State", this gives the name "LessonState" (unless
         * remapped), referencedFrom "Lesson.State" and the alias "LessonStatePM". If Lesson sits
         * inside Course, referencedFrom becomes "Course.Lesson.State".
         */
        private fun getEnumValueMetaData(
            parentClassName: String,
            enumDescriptor: Descriptors.EnumDescriptor,
            outerClassName: String = "",
            customModelNameMap: Map<String, String>,
        ): NewModelMetaData {
            // The lookup key has the same form that getModelMetaData builds for enum-typed fields,
            // so a custom name applies to both the model and the fields that use it.
            val enumClassName = getCustomNameIfExists(customModelNameMap, "$parentClassName${enumDescriptor.name}")
            val referencedFrom = if (outerClassName.isEmpty()) "$parentClassName.${enumDescriptor.name}" else "$outerClassName.$parentClassName.${enumDescriptor.name}"
            val typeAliasName = "$parentClassName${enumDescriptor.name}PM"
            val metadata = NewModelMetaData(
                name = enumClassName,
                isEnumModel = true,
                isNestedType = outerClassName.isNotEmpty(),
                referencedFrom = referencedFrom,
                typeAliasName = typeAliasName
            )
            enumDescriptor.values.forEach { descriptor ->
                metadata.fieldsMetaData.add(
                    NewModelDataMetaData(
                        fieldName = descriptor.name,
                        protoFieldName = descriptor.name,
                        protoFieldType = Descriptors.FieldDescriptor.JavaType.ENUM,
                        isMapType = false,
                        isListType = false,
                        isEnumValue = true
                    )
                )
            }

            return metadata
        }

        /**
         * Uses the same first top-level model as getFileSpec, plus the suffix "Extensions". For
         * example, "LessonModel" gives "LessonModelExtensions".
         */
        private fun getExtensionFileSpec(
            packageName: String,
            listMetaData: List<NewModelMetaData>,
        ): FileSpec.Builder {
            val basicModel = listMetaData.first {
                !it.isEnumModel && !it.isNestedType
            }
            return FileSpec.builder(packageName, basicModel.name + "Extensions")
        }

        /**
         * Enums are named "to" plus the full enum name. Messages go through
         * getTransformFunctionName, so "LessonModel" gives "toLesson". The receiver is the type
         * alias and the return type is the model, both resolved in packageName.
         */
        @Suppress("LongLine")
        private fun getExtensionFunSpecBuild(packageName: String, metaData: NewModelMetaData): FunSpec.Builder =
            FunSpec.builder(
                if (metaData.isEnumModel)
                    "to${metaData.name}"
                else
                    getTransformFunctionName(metaData.name)
            )
                .receiver(ClassName(packageName, metaData.typeAliasName))
                .returns(ClassName(packageName, metaData.name))

        @Suppress("LongLine")
        private fun getExtensionFunctions(packageName: String, metaData: NewModelMetaData): FunSpec = getExtensionFunSpecBuild(packageName, metaData).run {
            if (metaData.isEnumModel) {
                // This relies on each generated enum constant having the same name as its proto
                // value, which getEnumValueMetaData guarantees. A value with no matching constant
                // maps to the first constant, which is the proto3 default.
                addStatement("return ${metaData.name}.values().firstOrNull { it.name == this.name } ?: ${metaData.name}.values().first()")
            } else {
                addCode(getTransformFunctionCodeBlock(metaData))
            }
            build()
        }

        /**
         * Throws if there is no top-level message model. The file name is that model's name, for
         * example "LessonModel".
         */
        private fun getFileSpec(
            packageName: String,
            listModelMetaData: List<NewModelMetaData>,
        ): FileSpec.Builder {
            val basicModel = listModelMetaData.first {
                !it.isEnumModel && !it.isNestedType
            }
            return FileSpec.builder(packageName, basicModel.name)
        }

        /**
         * Turns the protobuf JavaType into a capitalized name. For example, INT gives "Int", LONG
         * gives "Long" and STRING gives "String", which match the cases in getTypeName.
         */
        private fun getJavaClassForField(fieldDescriptor: Descriptors.FieldDescriptor): String =
            fieldDescriptor.javaType.name.lowercase(Locale.US).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }

        /**
         * Builds one class record. Its name is the message name plus "Model" unless remapped. The
         * alias "NoteArray" becomes "NotesPM" (dropLast(5) removes "Array"), and any other name
         * simply gets "PM" appended.
         */
        private fun getModelMetaData(
            descriptor: Descriptors.Descriptor,
            skipFields: List<String>,
            outerClassName: String = "",
            customModelNameMap: Map<String, String>,
            optionals: List<Int>? = null,
            customFields: Map<String, List<CustomDataMetaData>>,
            customDefaultValues: Map<String, Map<Int, String>>
        ): NewModelMetaData {
            val referencedFrom = if (outerClassName.isEmpty()) descriptor.name else "$outerClassName.${descriptor.name}"
            // Custom defaults are keyed by simple message name and then by field number.
            val defaultValueMap = customDefaultValues[descriptor.name]
            val metadata = NewModelMetaData(
                name = getCustomNameIfExists(customModelNameMap, "${descriptor.name}Model"),
                isEnumModel = false,
                referencedFrom = referencedFrom,
                typeAliasName = if (descriptor.name.endsWith("Array"))
                    descriptor.name.dropLast(5) + "sPM"
                else
                    descriptor.name + "PM",
                isNestedType = outerClassName.isNotEmpty()
            )

            // A field counts as optional if it is a member of any oneof, or if its number is
            // listed in optionals.
            val optionalFieldNames = mutableListOf<String>()
            descriptor.oneofs.forEach {
                it.fields.forEach { field ->
                    optionalFieldNames.add(field.name)
                }
            }

            // Indices that descriptor.findFieldByNumber returns null for are ignored.
            optionals?.forEach { index ->
                descriptor.findFieldByNumber(index)?.let { field ->
                    optionalFieldNames.add(field.name)
                }
            }

            // skipFields is compared with simple field names, so a listed name is dropped from
            // every message that has it.
            descriptor.fields.filterNot {
                skipFields.contains(it.name)
            }.forEach { fieldDescriptor ->
                val newModelDataMetaData = NewModelDataMetaData(
                    fieldName = fieldDescriptor.name,
                    protoFieldName = fieldDescriptor.name,
                    protoFieldType = fieldDescriptor.javaType,
                    isMapType = fieldDescriptor.isMapField,
                    isListType = fieldDescriptor.isRepeated,
                    isOptional = optionalFieldNames.contains(fieldDescriptor.name) || (fieldDescriptor.hasPresence() && fieldDescriptor.containingOneof == null),
                    defaultValue = defaultValueMap?.let { it[fieldDescriptor.number] }
                )

                // Map fields read "<name>Map" and repeated fields read "<name>List", which match
                // the protobuf-java accessors. For example, "tags" becomes this.tagsList.
                val model = (if (fieldDescriptor.isMapField) {
                    newModelDataMetaData.copy(protoFieldName = "${fieldDescriptor.name}Map")
                } else if (fieldDescriptor.isRepeated) {
                    newModelDataMetaData.copy(protoFieldName = "${fieldDescriptor.name}List")
                } else {
                    newModelDataMetaData
                }).run {
                    when (fieldDescriptor.javaType) {
                        Descriptors.FieldDescriptor.JavaType.ENUM -> {
                            // A nested enum gets its container's name as a prefix, for example
                            // "LessonState". An enum with no containing type is named by its own
                            // name alone.
                            copy(fieldType = getCustomNameIfExists(customModelNameMap, "${fieldDescriptor.enumType.containingType?.name ?: ""}${fieldDescriptor.enumType.name}"))
                        }

                        Descriptors.FieldDescriptor.JavaType.MESSAGE -> {
                            val nestedType = fieldDescriptor.messageType.fullName
                            // A Struct field is typed Map<String, Value> and treated as a map. The
                            // transform therefore copies its fieldsMap unchanged instead of calling
                            // a to... function.
                            if (nestedType == "google.protobuf.Struct") {
                                copy(protoFieldName = "$protoFieldName.fieldsMap", mapKeyType = "String", mapValueType = "Value", isMapType = true, isMessageField = false)
                            } else if (fieldDescriptor.isMapField) {
                                // Map key and value types come from the first and second entries
                                // respectively. A message or enum value is typed, and converted, as
                                // a field of that type is.
                                val valueField = fieldDescriptor.messageType.fields[1]
                                // fieldType is not set here, because getTypeNameForProperty reads
                                // only mapKeyType and mapValueType for maps. isMessageField makes
                                // the transform convert each map value.
                                copy(
                                    mapKeyType = getJavaClassForField(fieldDescriptor.messageType.fields[0]),
                                    mapValueType = when (valueField.javaType) {
                                        Descriptors.FieldDescriptor.JavaType.MESSAGE -> getCustomNameIfExists(customModelNameMap, "${valueField.messageType.name}Model")
                                        Descriptors.FieldDescriptor.JavaType.ENUM -> getCustomNameIfExists(customModelNameMap, "${valueField.enumType.containingType?.name ?: ""}${valueField.enumType.name}")
                                        else -> getJavaClassForField(valueField)
                                    },
                                    isMessageField = valueField.javaType == Descriptors.FieldDescriptor.JavaType.MESSAGE || valueField.javaType == Descriptors.FieldDescriptor.JavaType.ENUM
                                )
                            } else {
                                // For example, a Note field gets the type "NoteModel" and is later
                                // converted with toNote(). The same applies to the elements of a
                                // repeated Note field.
                                copy(fieldType = getCustomNameIfExists(customModelNameMap, "${fieldDescriptor.messageType.name}Model"), isMessageField = true)
                            }
                        }

                        Descriptors.FieldDescriptor.JavaType.BYTE_STRING -> {
                            val byteArrayType = "ByteArray"
                            // The transform turns the protobuf ByteString into this ByteArray with
                            // toByteArray().
                            copy(fieldType = byteArrayType)
                        }

                        else -> {
                            // Scalars and strings take the capitalized JavaType name, for example
                            // "Boolean" or "Double".
                            copy(fieldType = getJavaClassForField(fieldDescriptor))
                        }
                    }
                }
                metadata.fieldsMetaData.add(model)
            }

            // Custom fields come after the proto fields. Their empty protoFieldName makes the
            // transform leave them out, so the generated constructor call compiles only if each
            // one has a default value. A MESSAGE custom field uses customFieldType; any other uses
            // its JavaType name.
            customFields[descriptor.name]?.forEach { customDataMetaData ->
                val data = NewModelDataMetaData(
                    fieldName = customDataMetaData.fieldName,
                    fieldType = if (customDataMetaData.protoFieldType == Descriptors.FieldDescriptor.JavaType.MESSAGE)
                        customDataMetaData.customFieldType
                    else
                        customDataMetaData.protoFieldType.name.lowercase(Locale.US).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() },
                    protoFieldName = "",
                    protoFieldType = customDataMetaData.protoFieldType,
                    isMapType = false,
                    isListType = false,
                    isOptional = customDataMetaData.isOptional,
                    defaultValue = customDataMetaData.defaultValue
                )
                metadata.fieldsMetaData.add(data)
            }

            return metadata
        }

        /**
         * For example, an optional field "note" gets hasNote(): Boolean, which returns note !=
         * null.
         */
        private fun getOptionalFieldsCheckFunctions(
            fieldsMetaData: List<NewModelDataMetaData>,
        ) = fieldsMetaData.filter {
            it.isOptional
        }.map { data ->
            FunSpec.builder("has${data.fieldName.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }}")
                .returns(Boolean::class)
                .addStatement("return ${data.fieldName} != null").build()
        }

        /**
         * Produces "return LessonModel(" followed by one "name = value," line per proto field and
         * a closing parenthesis. Kotlin accepts the trailing comma after the last argument.
         */
        @Suppress("LongLine")
        private fun getTransformFunctionCodeBlock(metaData: NewModelMetaData): CodeBlock {
            val codeBlock = CodeBlock.builder()
            codeBlock.add("return ")
            codeBlock.addStatement("${metaData.name}(")
            // Two indents place the arguments deeper than the call. The two unindents at the end
            // undo them.
            codeBlock.indent()
            codeBlock.indent()
            metaData.fieldsMetaData.filter {
                // Leaves out custom fields, which have no proto source to read.
                it.protoFieldName.isNotBlank()
            }.forEach { data ->
                with(codeBlock) {
                    data.run {
                        val fieldValue = when (protoFieldType) {
                            Descriptors.FieldDescriptor.JavaType.MESSAGE,
                            Descriptors.FieldDescriptor.JavaType.ENUM,
                                -> when {
                                // Converts a map of messages or enums value by value. For example,
                                // this.notesMap.mapValues { it.value.toNote() }.
                                isMapType && isMessageField -> {
                                    mutableSetOfImportsNeeded.add(getTransformFunctionName(mapValueType))
                                    "this.$protoFieldName.mapValues { it.value.${getTransformFunctionName(mapValueType)}() }"
                                }

                                // Scalar maps and Struct's fieldsMap are passed through unchanged.
                                isMapType -> {
                                    "this.$protoFieldName"
                                }

                                // For example, "tags" of type NoteModel gives this.tagsList.map {
                                // it.toNote() }.
                                isListType -> {
                                    mutableSetOfImportsNeeded.add(getTransformFunctionName(data.fieldType))
                                    "this.$protoFieldName.map { it.${getTransformFunctionName(fieldType)}() }"
                                }

                                else -> {
                                    // For example, this.note.toNote(). The function name is
                                    // recorded so its import can be resolved later.
                                    mutableSetOfImportsNeeded.add(getTransformFunctionName(data.fieldType))
                                    "this.$protoFieldName.${getTransformFunctionName(fieldType)}()"
                                }
                            }

                            Descriptors.FieldDescriptor.JavaType.BYTE_STRING -> {
                                "this.$protoFieldName.toByteArray()"
                            }

                            else -> "this.$protoFieldName"
                        }

                        // Optional fields are guarded by the proto's has method. For example,
                        // "note = if (this.hasNote()) this.note.toNote() else null,".
                        if (data.isOptional) {
                            addStatement("$fieldName = if (this.has${fieldName.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }}()) $fieldValue else null,")
                        } else {
                            addStatement("$fieldName = $fieldValue,")
                        }
                    }
                }
            }
            // Closes the constructor call at the original indentation.
            return codeBlock.unindent().unindent().add(")\n").build()
        }

        /**
         * Removes a trailing "Model" (dropLast(5)) and prefixes "to". For example, "NoteModel"
         * gives "toNote", while "LessonState" gives "toLessonState".
         */
        private fun getTransformFunctionName(name: String) = "to" + if (name.endsWith("Model")) name.dropLast(5) else name

        /**
         * Creates, for example, "typealias LessonPM = <outer class>.Lesson", so the generated
         * functions can name proto types without the outer prefix.
         */
        private fun getTypeAliasSpec(
            newModelMetaData: NewModelMetaData,
            outerClassName: ClassName,
        ) = TypeAliasSpec
            .builder(
                newModelMetaData.typeAliasName,
                outerClassName.nestedClass(newModelMetaData.referencedFrom)
            ).build()

        /**
         * Built-in names map to Kotlin types, java.util.Date or protobuf Value. Any other name is
         * placed in its resolved package, or in the empty package when it is not found.
         */
        private fun getTypeName(resolvedHighLevelPackages: Map<String, String>, type: String): ClassName = when (type) {
            "String" -> String::class.asClassName()
            "ByteArray" -> ByteArray::class.asClassName()
            "Boolean" -> Boolean::class.asClassName()
            "Double" -> Double::class.asClassName()
            "Date" -> Date::class.asClassName()
            "Float" -> Float::class.asClassName()
            "Int" -> Int::class.asClassName()
            "Long" -> Long::class.asClassName()
            "Value" -> ClassName("com.google.protobuf", "Value")
            else -> ClassName(getPackageName(resolvedHighLevelPackages, type), type)
        }

        /**
         * The whole type becomes nullable for optional fields, including a Map or List type.
         */
        private fun getTypeNameForProperty(metadata: NewModelDataMetaData, resolvedHighLevelPackages: Map<String, String>): TypeName {
            val typeName: TypeName = if (metadata.isMapType) {
                ClassName("kotlin.collections", "Map").parameterizedBy(
                    getTypeName(resolvedHighLevelPackages, metadata.mapKeyType),
                    getTypeName(resolvedHighLevelPackages, metadata.mapValueType)
                )
            } else if (metadata.isListType) {
                ClassName("kotlin.collections", "List").parameterizedBy(
                    getTypeName(resolvedHighLevelPackages, metadata.fieldType)
                )
            } else {
                getTypeName(resolvedHighLevelPackages, metadata.fieldType)
            }

            return typeName.copy(nullable = metadata.isOptional)
        }

        /**
         * Enum records become enum classes, and all others become data classes.
         */
        private fun getTypeSpec(
            metaData: NewModelMetaData,
            resolvedHighLevelPackages: Map<String, String>,
        ): TypeSpec {
            return if (metaData.isEnumModel) {
                getEnumTypeSpec(metaData)
            } else {
                getClassTypeSpec(metaData, resolvedHighLevelPackages)
            }
        }

        /**
         * Entry point. The import set must be empty before extraction, the model file is written
         * first, and the extension file builds on the same metadata list.
         */
        fun generateModels(
            generationMetaData: GenerationMetaData,
            resolvedHighLevelPackages: Map<String, String>,
        ) {
            mutableSetOfImportsNeeded.clear()
            val metadata = extractMetaData(generationMetaData)
            createFileFor(generationMetaData.packageName, metadata, resolvedHighLevelPackages)
            createExtensionFileFor(generationMetaData, metadata, resolvedHighLevelPackages)
        }

        /**
         * Returns the mapped name when forName is a key in fromMap, otherwise the generated name
         * unchanged.
         */
        private fun getCustomNameIfExists(fromMap: Map<String, String>, forName: String) = fromMap[forName] ?: forName

        /**
         * Returns an empty package name for an unknown type, which getTypeName then uses as is.
         */
        private fun getPackageName(resolvedHighLevelPackages: Map<String, String>, type: String): String {
            return resolvedHighLevelPackages[type] ?: ""
        }
    }
}
